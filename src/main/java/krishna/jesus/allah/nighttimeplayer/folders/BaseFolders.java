/*
 * Shows the folders that hold one media type and opens a folder's contents when it is tapped.
 * onCreate reads the type from the arguments, and onCreateView starts FoldersLoader with that
 * type. The load callback then fills the list with a FoldersAdapter. A tap records the folder in
 * sCurrentFolder and picks a content fragment by the folder's type, passing it the folder's ids.
 * It then broadcasts the folder name and hands the fragment to addPageContainer. filter forwards
 * search text to the adapter once a load has finished.
 */
package krishna.jesus.allah.nighttimeplayer.folders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.FoldersAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.BaseFragment;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;
import krishna.jesus.allah.nighttimeplayer.model.FolderModel;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;

public class BaseFolders extends BaseFragment {

    private FoldersAdapter mAdapter;
    private AbsListView mListView;
    /**
     * Static, so the last folder tapped is visible to other classes after this fragment is gone.
     * It is volatile, so a write from the UI thread is seen by other threads.
     */
    public static volatile FolderModel sCurrentFolder;
    private int mLayoutPosition;
    private MediaType mCurrentType;

    /**
     * onCreateLoader ignores the bundle it receives, so the savedInstanceState passed to
     * initLoader has no effect on the query.
     */
    private LoaderManager.LoaderCallbacks<ArrayList<FolderModel>> mLoaderCallback = new LoaderManager.LoaderCallbacks<ArrayList<FolderModel>>() {
        @Override
        public Loader<ArrayList<FolderModel>> onCreateLoader(int i, Bundle bundle) {
            return FoldersLoader.init(getActivity(), mCurrentType);
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<FolderModel>> loader, ArrayList<FolderModel> folders) {
            Activity ctx = getActivity();
            if (ctx != null) {
                // When the result is empty, only a toast is shown and the adapter is left as it
                // was, which on a first load means none at all.
                if (folders.isEmpty()) {
                    Toast.makeText(ctx, R.string.nothing_found, Toast.LENGTH_SHORT).show();
                } else {
                    initListView(ctx, folders);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<FolderModel>> loader) {
        }
    };

    /**
     * Each finished load builds a new adapter, replacing any earlier one along with its filter and
     * selection state.
     */
    private void initListView(Activity ctx, ArrayList<FolderModel> folders) {
        mAdapter = new FoldersAdapter(ctx, folders);
        mListView.setAdapter(mAdapter);
    }

    public static BaseFolders createInstance(MediaType type) {
        BaseFolders folders = new BaseFolders();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_PAGE", type);
        folders.setArguments(args);
        return folders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the fragment defaults to music folders.
        if (args != null)
            mCurrentType = (MediaType) args.getSerializable("EXTRA_PAGE");
        else
            mCurrentType = MediaType.MUSIC;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView;
        // Same layout choice as the file list: 1 to 3 select grids, and any other value selects
        // the list.
        mLayoutPosition = MySettings.layoutFolders;
        switch (mLayoutPosition) {
            case 1:
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_grid_2, container, false);
                break;
            case 2:
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_grid_3, container, false);
                break;
            case 3:
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_grid_4, container, false);
                break;
            default:
            case 0:
                rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
                break;
        }

        mListView = (AbsListView) rootView.findViewById(R.id.grid);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps can only arrive once a load has set an adapter with items, so mAdapter is
                // not null here.
                if (mAdapter.isSelectedMode()) {
                    mAdapter.setSelectedRowOnClick(view);
                } else {
                    FolderModel item = (FolderModel) adapterView.getItemAtPosition(i);
                    sCurrentFolder = item;
                    MediaType type = item.getType();
                    String name = item.getName();
                    String ids = item.getIds();
                    Log.i("ids", ids + "");
                    DBFragment fragment;
                    // The folder's own type, set by FoldersLoader, decides the content fragment.
                    // Each branch passes on the same ids string the folder collected.
                    switch (type) {
                        case MUSIC:
                            fragment = FoldersMusic.createInstance(ids);
                            break;
                        case VIDEO:
                            fragment = FoldersVideo.createInstance(ids);
                            break;
                        case PHOTO:
                            fragment = FoldersImage.createInstance(ids);
                            break;
                        case ALL_TYPES:
                            fragment = FoldersAllTypes.createInstance(ids);
                            break;
                        // For any other type, the method returns before broadcasting or opening a
                        // page.
                        default:
                            return;
                    }
                    // The constructor sets one action and setAction then replaces it, so the
                    // broadcast actually carries the ACTION_BASE_FOLDERS action with the folder
                    // name as title. The child fragments send the matching ACTION_MAIN_FOLDERS
                    // broadcast with an empty title when they are destroyed.
                    getActivity().sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FOLDERS").setAction("krishna.jesus.allah.nighttimeplayer.ACTION_BASE_FOLDERS").putExtra("title", name));
                    addPageContainer(fragment, ids);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectedRowOnLongClick(view);
                return false;
            }
        });
        // The loader id comes from the media type. forceLoad is needed because the loader built by
        // FoldersLoader does not override onStartLoading, and AsyncTaskLoader does not start
        // loading by itself.
        getLoaderManager().initLoader(mCurrentType.hashCode(), savedInstanceState, mLoaderCallback).forceLoad();

        return rootView;
    }

    /**
     * Does nothing until the first non-empty load has created the adapter.
     */
    public void filter(String query) {
        if (mAdapter != null)
            mAdapter.getFilter().filter(query);
    }

    public FoldersAdapter getAdapter() {
        return mAdapter;
    }
}
