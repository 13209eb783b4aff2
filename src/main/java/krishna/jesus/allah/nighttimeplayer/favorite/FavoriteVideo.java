/*
 * Shows favorited videos by reading VIDEO-typed track ids from the favorites provider and then
 * loading the matching rows from the external MediaStore video table. createInstance saves the
 * playlist name in the arguments, and onCreate restores it into mPlaylistName and marks the
 * fragment as a favorites view. getCursorLoader builds the comma-separated id list in mIds, and
 * getNames narrows that same list by title. Because of this, getNames relies on getCursorLoader
 * having been called first.
 */
package krishna.jesus.allah.nighttimeplayer.favorite;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.video.VideosMedia;

public class FavoriteVideo extends VideosMedia {

    /**
     * Comma-separated video ids from the last getCursorLoader call; getNames reuses it.
     */
    private String mIds;
    private String sortFavorite = MediaStore.Video.VideoColumns.TITLE;

    public static FavoriteVideo createInstance(String listName) {
        FavoriteVideo fragment = new FavoriteVideo();
        Bundle data = new Bundle();
        // The key, trailing space included, must match the one read in onCreate.
        data.putString("EXTRA_QUERY ", listName);
        fragment.setArguments(data);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlaylistName = bundle.getString("EXTRA_QUERY ");
        }

        mIsFavorite = true;
    }

    protected Cursor getNames(final String filter) {
        Log.i("getNames",filter);
        // Keeps only videos whose title contains the filter and whose id is in the loaded
        // favorites list.
        String where  =  MediaStore.Video.VideoColumns.TITLE + " LIKE ?" + " AND " + MediaStore.Video.VideoColumns._ID + " IN (" + mIds + ")";
        // Surrounding % signs make this a substring match, so "cat" matches "Bobcat".
        String param[]= new String[] { "%" + filter + "%" };
        return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, where, param, sortFavorite);
    }

    protected Loader<Cursor> getCursorLoader(int id, Bundle bndl) {

        String where = "type = ?";
        // Only VIDEO favorites are read; a playlist name extends args to {"VIDEO", name} in
        // placeholder order.
        String[] args = new String[]{MediaType.VIDEO.name()};

        if (!TextUtils.isEmpty(mPlaylistName)) {
            args = new String[]{MediaType.VIDEO.name(), mPlaylistName};
            where = "type = ? AND playlist_name = ?";
        }

        StringBuilder sb = new StringBuilder();

        Cursor cursor = getActivity().getContentResolver().query(MyProvider.FAVORITE_URI, null, where, args, null);
        // Commas separate ids but never trail, so ids 2, 6 and 11 become "2,6,11". With no
        // favorites, mIds stays empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                sb.append(cursor.getString(cursor.getColumnIndex("track_id")));
                if (!cursor.isLast()) {
                    sb.append(",");
                }
            } while (cursor.moveToNext());
        }
        // The favorites cursor is closed before the MediaStore loader is created.
        if (cursor != null)
            cursor.close();

        mIds = sb.toString();

        String selection  = MediaStore.Video.VideoColumns._ID + " IN (" + mIds + ")";

        // The ids are part of the selection text, so no selection arguments are passed; rows are
        // sorted by video title.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, selection, null, sortFavorite);
    }
}
