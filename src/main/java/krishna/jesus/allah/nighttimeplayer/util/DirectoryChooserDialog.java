package krishna.jesus.allah.nighttimeplayer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import krishna.jesus.allah.nighttimeplayer.R;

/**
 * Folder browser in an AlertDialog. It opens at external storage, lists the subfolders of the
 * current folder ("..", when shown, goes up), and OK hands the current folder's absolute path to
 * the listener.
 */
public class DirectoryChooserDialog {

    public interface ChosenDirectoryListener {
        void onChosenDir(String chosenDir);
    }

    private static final String UP = "..";

    private final Context mContext;
    private final ChosenDirectoryListener mListener;
    private String mDir;
    private final ArrayList<String> mSubdirs = new ArrayList<>();
    private ArrayAdapter<String> mListAdapter;
    private AlertDialog mDialog;

    public DirectoryChooserDialog(Context context, ChosenDirectoryListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void chooseDirectory() {
        mDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        loadSubdirs();
        mListAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mSubdirs);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mDir);
        // Single-choice items keep the dialog open on a tap, unlike setItems.
        builder.setSingleChoiceItems(mListAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String item = mSubdirs.get(which);
                if (UP.equals(item)) {
                    mDir = new File(mDir).getParent();
                } else {
                    mDir = new File(mDir, item).getAbsolutePath();
                }
                loadSubdirs();
                mDialog.setTitle(mDir);
                mListAdapter.notifyDataSetChanged();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onChosenDir(mDir);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Fills mSubdirs with the folder names of mDir sorted ignoring case, after ".." unless mDir is
     * the root. An unreadable folder lists nothing.
     */
    private void loadSubdirs() {
        mSubdirs.clear();
        File dir = new File(mDir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    mSubdirs.add(file.getName());
                }
            }
        }
        Collections.sort(mSubdirs, String.CASE_INSENSITIVE_ORDER);
        if (dir.getParent() != null) {
            mSubdirs.add(0, UP);
        }
    }
}
