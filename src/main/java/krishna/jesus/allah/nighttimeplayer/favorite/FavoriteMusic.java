/*
 * Shows favorited songs by reading MUSIC-typed track ids from the favorites provider and then
 * loading those rows from the external MediaStore audio table. createInstance puts the playlist
 * name into the arguments, and onCreate reads it back into mPlaylistName and sets the favorites
 * flag. getCursorLoader stores the joined id list in mIds before building the loader. getNames
 * combines that list with a title filter, so it must run after getCursorLoader.
 */
package krishna.jesus.allah.nighttimeplayer.favorite;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.music.SongsMedia;

public class FavoriteMusic extends SongsMedia {

    /**
     * Joined track ids from the latest getCursorLoader call, e.g. "4,8"; null before the first
     * call.
     */
    private String mIds;
    private String sortFavorite = MediaStore.Audio.AudioColumns.TITLE;

    public static FavoriteMusic createInstance(String listName) {
        FavoriteMusic fragment = new FavoriteMusic();
        Bundle data = new Bundle();
        // The trailing space is part of the key; onCreate reads the same spelling.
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
        // The title must contain the filter, and the id must be among the favorites already loaded
        // into mIds.
        String where  =  MediaStore.Audio.AudioColumns.TITLE + " LIKE ?" + " AND " + MediaStore.Audio.AudioColumns._ID + " IN (" + mIds + ")";
        String param[]= new String[] { "%" + filter + "%" };
        return getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, where, param, sortFavorite);
    }

    protected Loader<Cursor> getCursorLoader(int id, Bundle bndl) {

        // Favorites are limited to MUSIC. If a playlist name is set, args become {"MUSIC", name},
        // matching the placeholder order.
        String where = "type = ?";
        String[] args = new String[]{MediaType.MUSIC.name()};

        if (!TextUtils.isEmpty(mPlaylistName)) {
            args = new String[]{MediaType.MUSIC.name(), mPlaylistName};
            where = "type = ? AND playlist_name = ?";
        }

        StringBuilder sb = new StringBuilder();

        Cursor cursor = getActivity().getContentResolver().query(MyProvider.FAVORITE_URI, null, where, args, null);
        // Ids are joined with commas, and isLast skips the final one: rows 4 and 8 give "4,8". No
        // rows give an empty string.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                sb.append(cursor.getString(cursor.getColumnIndex("track_id")));
                if (!cursor.isLast()) {
                    sb.append(",");
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed here whether or not any row was read.
        if (cursor != null)
            cursor.close();

        mIds = sb.toString();

        String selection  =  MediaStore.Audio.Media._ID + " IN (" + mIds + ")";

        // The selection embeds the ids directly; results are ordered by song title.
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, selection, null, sortFavorite);
    }
}
