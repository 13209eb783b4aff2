/*
 * Shows favorited files of any media type by first reading track ids from the app's favorites
 * provider and then loading the matching rows from the MediaStore files table. onCreate reads the
 * playlist name that createInstance stored in the arguments and marks the fragment as a favorites
 * view. getCursorLoader builds the comma-separated id list and keeps it in mIds. getNames reuses
 * that list to narrow a title search, so it depends on getCursorLoader having run first.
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
import krishna.jesus.allah.nighttimeplayer.files.FilesMedia;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;

public class FavoriteAllTypes extends FilesMedia {

    /**
     * Comma-separated track ids from the last getCursorLoader call, e.g. "5,9,12"; null until that
     * call.
     */
    private String mIds;
    private String sortFavorite = MediaStore.Files.FileColumns.TITLE;

    public static FavoriteAllTypes createInstance(String listName) {
        FavoriteAllTypes fragment = new FavoriteAllTypes();
        Bundle data = new Bundle();
        // The key includes a trailing space and must match the key read in onCreate character for
        // character.
        data.putString("EXTRA_QUERY ", listName);
        fragment.setArguments(data);
        return fragment;
    }

    protected MediaType getType() {
        return MediaType.ALL_TYPES;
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
        // Both conditions must hold: the title contains the filter, and the id is already in the
        // favorites list.
        String where  =  MediaStore.Files.FileColumns.TITLE + " LIKE ?" + " AND " + MediaStore.Files.FileColumns._ID + " IN (" + mIds + ")";
        // Wrapping the filter in % makes LIKE match anywhere in the title, so "rain" matches
        // "Purple Rain".
        String param[]= new String[] { "%" + filter + "%" };
        return getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, where, param, sortFavorite);
    }

    protected Loader<Cursor> getCursorLoader(int id, Bundle bndl) {

        String where = null;
        String[] args = null;

        // With no playlist name the favorites query has no where clause, so ids from every
        // playlist and every type are collected.
        if (!TextUtils.isEmpty(mPlaylistName)) {
            args = new String[]{mPlaylistName};
            where = "playlist_name = ?";
        }

        StringBuilder sb = new StringBuilder();

        Cursor cursor = getActivity().getContentResolver().query(MyProvider.FAVORITE_URI, null, where, args, null);
        // A comma is added after every id except the last, so ids 5, 9 and 12 become "5,9,12".
        // With no favorites, mIds is empty and the selection reads "_id IN ()".
        if (cursor != null && cursor.moveToFirst()) {
            do {
                sb.append(cursor.getString(cursor.getColumnIndex("track_id")));
                if (!cursor.isLast()) {
                    sb.append(",");
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        mIds = sb.toString();

        String selection  = MediaStore.Files.FileColumns._ID + " IN (" + mIds + ")";

        // The ids are written into the selection text, so no selection arguments are passed.
        return new CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"),
                null, selection, null, sortFavorite);
    }
}
