/*
 * Hosts the folder browser with a header and a type spinner. Spinner entries pick all files,
 * music, video, images or bookmarks, and each choice is saved to preferences before the matching
 * child page is swapped in through changePage. A receiver is registered in onCreate and
 * unregistered in onDestroy. It switches the header between an inside-folder mode, with the title
 * and possibly the bookmark button, and a top-level mode, with the spinner, sort and filter. The
 * spinner is rebuilt on an update broadcast or when the folder sort order changes.
 */
package krishna.jesus.allah.nighttimeplayer.folders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter_spinner.SpinnerFolderAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.bookmarks.BookmarksFolder;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.model.FolderModel;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

/**
 * Класс реализует работу с папками(показывает иерархию,меню)
 */
public class MainFolders extends MainBase
{
    private IntentFilter mBroadcastFilterUpdate;
    /**
     * Runs on the main thread for every broadcast matching mBroadcastFilterUpdate, so it may touch
     * the header views directly.
     */
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
            {
                return;
            }

            // The receiver is registered in onCreate, before onCreateView binds these views, so a
            // broadcast arriving before any of them exists is ignored.
            if (mTypeSpinner == null || mLogo == null || mFilterButton == null || mFilterClose == null || mSortButton == null || mBookmarkButton == null)
            {
                return;
            }

            if (action.equals("krishna.jesus.allah.nighttimeplayer.ACTION_BASE_FOLDERS"))
            {
                // Simulates a tap on the filter close control so its own handler runs before the
                // filter and sort buttons are hidden.
                mFilterClose.performClick();
                mFilterButton.setVisibility(View.GONE);
                mSortButton.setVisibility(View.GONE);
                mLogo.setVisibility(View.VISIBLE);
                mLogo.setText(intent.getStringExtra("title"));
                mTypeSpinner.setVisibility(View.GONE);
                // Defaults to false, so senders that omit the extra get the bookmark check instead
                // of a hidden button.
                boolean hide = intent.getBooleanExtra("hide_bookmark", false);
                if (hide)
                {
                    mBookmarkButton.setVisibility(View.GONE);
                }
                else
                {
                    updateBookmarkButton();
                }
            }
            else if (action.equals("krishna.jesus.allah.nighttimeplayer.ACTION_MAIN_FOLDERS"))
            {
                // Reverses the inside-folder mode; at the top level the bookmark button is always
                // hidden and the title cleared.
                mTypeSpinner.setVisibility(View.VISIBLE);
                mLogo.setText("");
                mLogo.setVisibility(View.GONE);
                mBookmarkButton.setVisibility(View.GONE);
                mSortButton.setVisibility(View.VISIBLE);
                mFilterButton.setVisibility(View.VISIBLE);
            }
            else if (action.equals("krishna.jesus.allah.nighttimeplayer.ACTION_UPDATE_FOLDERS"))
            {
                // Rebuilds the adapter and re-applies the saved spinner position.
                initSpinnerType();
                Log.i("|||", "update folders");
            }
        }
    };
    /**
     * Тип отображаемых медиафайлов
     */
    private MediaType mCurrentType;
    private ImageButton mBookmarkButton;
    private TextView mLogo;

    @Override
    public void showSort()
    {
        final Activity ctx = getActivity();
        final String[] sort = getResources().getStringArray(R.array.entries_media_sort_folder);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View root = LayoutInflater.from(ctx).inflate(R.layout.fragment_list, null);
        final ListView listView = (ListView) root.findViewById(R.id.grid);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_list_item_single_choice, sort);
        // Captured before the dialog opens so the click handler can compare against it: choosing
        // the same entry stores the setting but skips rebuilding the spinner.
        final int oldPos = MySettings.sortPositionFolder;

        builder.setTitle(getString(R.string.order_folder));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.setView(root).create();
        dialog.show();

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Persists the picked index through MySettings before the dialog closes.
                MySettings.instance.setCurrentSortFolder(ctx, position);
                if (oldPos != position)
                {
                    initSpinnerType();
                }
                dialog.dismiss();
            }
        });

        // Guards against a stored index beyond the entries array; e.g. index 5 with four entries
        // leaves nothing checked.
        if (MySettings.sortPositionFolder < adapter.getCount())
        {
            listView.setItemChecked(MySettings.sortPositionFolder, true);
        }
    }

    /**
     * Shows the bookmark button only when the static current folder is not yet bookmarked, and
     * hides it otherwise. The database lookup runs on the calling thread.
     */
    private void updateBookmarkButton()
    {
        FolderModel folder = BaseFolders.sCurrentFolder;
        Activity activity = getActivity();
        if (folder == null || activity == null)
        {
            return;
        }
        final boolean isBookmarked = MySql.checkIfBookmarkFolderExist(activity, folder);
        // Compares with the static current folder again after the lookup, so the result is applied
        // only if the folder has not changed meanwhile and the button exists.
        if (folder.equals(BaseFolders.sCurrentFolder) && mBookmarkButton != null)
        {
            if (!isBookmarked)
            {
                mBookmarkButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mBookmarkButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate on the same activity.
        getActivity().unregisterReceiver(mOnResponceRequestUpdate);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than only while the view exists; the
        // receiver guards against unbound views itself.
        mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_FOLDERS");
        mBroadcastFilterUpdate.addAction("krishna.jesus.allah.nighttimeplayer.ACTION_BASE_FOLDERS");
        mBroadcastFilterUpdate.addAction("krishna.jesus.allah.nighttimeplayer.ACTION_MAIN_FOLDERS");
        mBroadcastFilterUpdate.addAction("krishna.jesus.allah.nighttimeplayer.ACTION_UPDATE_FOLDERS");
        getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState)
    {
        // Assigned before super.onCreateView; the view it returns is then searched for this
        // screen's buttons, logo and spinner.
        mLayout = R.layout.fragment_main_folders;
        final View result = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        mMenuButton = (ImageButton) result.findViewById(R.id.menuButton);
        mBookmarkButton = (ImageButton) result.findViewById(R.id.bookmarkButton);
        mLogo = (TextView) result.findViewById(R.id.logo);
        mMenuButton.setImageResource(R.drawable.ic_folders);
        mBookmarkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final FolderModel folder = BaseFolders.sCurrentFolder;
                if (folder == null)
                {
                    return;
                }
                final String name = folder.getName();
                final Activity context = getActivity();
                if (context == null)
                {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The prompt is the resource text followed directly by the folder name and " ?".
                String message = context.getString(R.string.add_to_bookmark_msg) + name + " ?";
                builder.setTitle(R.string.add_to_bookmark_title);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Hides the button at once. The insert then runs on a separate thread, so
                        // the dialog click does not wait on the database.
                        mBookmarkButton.setVisibility(View.GONE);
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MySql.addToBookmarkFolder(context, folder);
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        mMenuButton.setOnClickListener(this);
        mTypeSpinner = (Spinner) result.findViewById(R.id.spinnerType);
        // Must follow the spinner lookup, because initSpinnerType sets the adapter and listener on
        // mTypeSpinner.
        initSpinnerType();
        return result;
    }

    /**
     * Builds a fixed five-entry list whose order must match the position switch below. It then
     * restores the last saved position, with 2 as the default when none is stored.
     */
    protected void initSpinnerType()
    {
        String[] array = new String[] { getString(R.string.all_files), getString(R.string.music),
                getString(R.string.video), getString(R.string.images),
                getString(R.string.bookmarks) };
        mAdapterType = new SpinnerFolderAdapter(getActivity(), array);
        mAdapterType.setDropDownViewResource(R.layout.row_spinner_image_dropdown);
        mTypeSpinner.setAdapter(mAdapterType);
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions 0 to 3 map to a MediaType and fall through to the shared save and page
                // change. Position 4 opens bookmarks and returns early.
                switch (position)
                {
                    case 0:
                        mCurrentType = MediaType.ALL_TYPES;
                        break;
                    case 1:
                        mCurrentType = MediaType.MUSIC;
                        break;
                    case 2:
                        mCurrentType = MediaType.VIDEO;
                        break;
                    case 3:
                        mCurrentType = MediaType.PHOTO;
                        break;
                    case 4:
                        // Saved here as well because the return skips the shared save below.
                        MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_FOLDERS", position);
                        changePage(new BookmarksFolder());
                        return;
                }

                MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_FOLDERS", position);
                changePage(BaseFolders.createInstance(mCurrentType));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
        //восстанавливаем положение спинера
        int position = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_FOLDERS", 2);
        mTypeSpinner.setSelection(position);
        // An out-of-range saved index, e.g. 7 against five entries, falls back to 2, the video
        // entry.
        if (position < mAdapterType.getCount())
        {
            mTypeSpinner.setSelection(position);
        }
        else
        {
            mTypeSpinner.setSelection(2);
        }
    }

}
