/*
 * Shows the contents of one folder across all media types by reusing the FilesMedia list, click
 * handling and layouts. It overrides only the query, limiting it to the ids of the tapped folder
 * and sorting newest first. When destroyed, it broadcasts a reset of the folder title.
 */
package krishna.jesus.allah.nighttimeplayer.folders;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import krishna.jesus.allah.nighttimeplayer.files.FilesMedia;

public class FoldersAllTypes extends FilesMedia {
    private String mIds;

    public static FoldersAllTypes createInstance(String ids) {
        FoldersAllTypes fragment = new FoldersAllTypes();
        Bundle args = new Bundle();
        args.putString("EXTRA_INDEX", ids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null)
            mIds = arg.getString("EXTRA_INDEX");
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // mIds goes into the IN clause as it stands, so it must be a comma-separated list of
        // Files-table ids. A null mIds would produce "IN (null)", which matches no rows.
        String selectionFolder = MediaStore.Files.FileColumns._ID + " IN (" + mIds + ")";
        String where = MediaStore.MediaColumns.MIME_TYPE + " IS NOT NULL AND " + selectionFolder;
        return new CursorLoader(getActivity(),
                MediaStore.Files.getContentUri("external"),
                null,
                where, null, "date_added DESC");
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy, while getActivity() still returns the host activity. The
        // empty title pairs with the folder name that BaseFolders broadcast when this page opened.
        getActivity().sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FOLDERS").setAction("krishna.jesus.allah.nighttimeplayer.ACTION_MAIN_FOLDERS").putExtra("title", ""));
        super.onDestroy();
    }
}
