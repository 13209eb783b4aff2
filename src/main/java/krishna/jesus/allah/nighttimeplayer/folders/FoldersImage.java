/*
 * Shows the images of one folder by reusing ImagesMedia and overriding only its query. The query
 * is limited to the ids the folder collected and ordered newest first. When destroyed, it
 * broadcasts the same title reset as the other folder pages. The ids arrive through createInstance
 * and are read back in onCreate before any loader is created.
 */
package krishna.jesus.allah.nighttimeplayer.folders;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import krishna.jesus.allah.nighttimeplayer.image.ImagesMedia;

public class FoldersImage extends ImagesMedia {

    private String mIds;

    /**
     * ids is inserted verbatim into an SQL IN clause, so it must be comma-separated ids from the
     * images table.
     */
    public static FoldersImage createInstance(String ids) {
        FoldersImage fragment = new FoldersImage();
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
        // The query runs against the Images table, so the ids must be image ids. Rows outside that
        // table are silently left out.
        String where = MediaStore.MediaColumns._ID + " IN (" + mIds + ")";
        return new CursorLoader(getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                where, null, "date_added DESC");
    }

    @Override
    public void onDestroy() {
        // Announces that the folder page is closing, using the same action and empty title as
        // FoldersAllTypes.
        getActivity().sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FOLDERS").setAction("krishna.jesus.allah.nighttimeplayer.ACTION_MAIN_FOLDERS").putExtra("title", ""));
        super.onDestroy();
    }

}
