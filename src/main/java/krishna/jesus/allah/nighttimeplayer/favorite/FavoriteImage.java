/*
 * Shows favorited images by reading PHOTO-typed track ids from the favorites provider and then
 * loading the matching rows from the external MediaStore images table. createInstance stores the
 * playlist name in the arguments, and onCreate copies it into mPlaylistName and marks the view as
 * favorites. getCursorLoader fills mIds with the id list, and getNames later uses it to limit
 * title searches. Because of this, getNames needs getCursorLoader to have run before it.
 */
package krishna.jesus.allah.nighttimeplayer.favorite;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.image.ImagesMedia;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;

public class FavoriteImage extends ImagesMedia {

    /**
     * Comma-separated image ids collected by the last getCursorLoader call; getNames reads it.
     */
    private String mIds;
    private String sortFavorite = MediaStore.Images.Media.TITLE;

    public static FavoriteImage createInstance(String listName) {
        FavoriteImage fragment = new FavoriteImage();
        Bundle data = new Bundle();
        // The key ends with a space and must match the key used in onCreate exactly.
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
        String where  =  MediaStore.Images.ImageColumns.TITLE + " LIKE ?" + " AND " + MediaStore.Images.ImageColumns._ID + " IN (" + mIds + ")";
        // The % on both sides turns LIKE into a substring match on the title.
        String param[]= new String[] { "%" + filter + "%" };
        return getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, where, param, sortFavorite);
    }

    protected Loader<Cursor> getCursorLoader(int id, Bundle bndl) {

        // Only favorites of type PHOTO are read. A playlist name adds a second placeholder, giving
        // args {"PHOTO", name} in the same order as the where clause.
        String where = "type = ?";
        String[] args = new String[]{MediaType.PHOTO.name()};

        if (!TextUtils.isEmpty(mPlaylistName)) {
            args = new String[]{MediaType.PHOTO.name(), mPlaylistName};
            where = "type = ? AND playlist_name = ?";
        }

        StringBuilder sb = new StringBuilder();

        Cursor cursor = getActivity().getContentResolver().query(MyProvider.FAVORITE_URI, null, where, args, null);
        // isLast keeps a comma off the end, so ids 3 and 7 become "3,7". An empty favorites result
        // leaves mIds empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                sb.append(cursor.getString(cursor.getColumnIndex("track_id")));
                if (!cursor.isLast()) {
                    sb.append(",");
                }
            } while (cursor.moveToNext());
        }
        // The provider cursor is closed before the loader is built; only the id string is kept.
        if (cursor != null)
            cursor.close();

        mIds = sb.toString();

        String selection  =  MediaStore.Audio.Media._ID + " IN (" + mIds + ")";

        // The id list is inlined into the selection, so the loader gets no selection arguments.
        // Rows are sorted by title.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, selection,  null, sortFavorite);
    }
}
