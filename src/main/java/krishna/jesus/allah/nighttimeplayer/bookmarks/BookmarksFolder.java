/*
 * Lists bookmarked folders of four kinds (music, video, image and all types) from the bookmark
 * content provider and opens the chosen one. onCreateView sets up the grid, then initList builds
 * an empty adapter and restarts the loader, whose cursor onLoadFinished swaps in. Typed filters
 * run getNames directly through the adapter's filter query provider. On a tap, the folder path
 * stored in the row's "other" column picks a folder fragment, a broadcast carries the bookmark's
 * title, and the fragment is added as a page. The loader and filter selections name the same four
 * types.
 */
package krishna.jesus.allah.nighttimeplayer.bookmarks;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.BookmarksFolderCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.folders.FoldersAllTypes;
import krishna.jesus.allah.nighttimeplayer.folders.FoldersImage;
import krishna.jesus.allah.nighttimeplayer.folders.FoldersMusic;
import krishna.jesus.allah.nighttimeplayer.folders.FoldersVideo;
import krishna.jesus.allah.nighttimeplayer.model.Constant;

public class BookmarksFolder extends DBFragment {

    private BookmarksFolderCursorAdapter mAdapter;

    /**
     * Hashing a string distinct from Bookmarks' makes a clash between the two fragments' loader
     * ids on the same loader manager unlikely.
     */
    protected static int LOADER_ID = "BookmarksFolder".hashCode();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A load that finishes before initList, or one with a null cursor, is ignored.
        if (mAdapter != null && data != null) {
            mAdapter.swapCursor(data);
            Log.i("onLoadFinished", "" + data.getCount());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // grid must be set before initList attaches the adapter and the click handler.
        grid = (AbsListView) view.findViewById(R.id.grid);

        initList();

        return view;
    }

    @Override
    public void filter(String query) {
        // A filter call made before the view exists has no adapter to act on and does nothing.
        if (mAdapter != null) {
            Log.i("filter", "" + query);
            mAdapter.getFilter().filter(query);
        }
    }

    Cursor getNames(String filter) {
        // The text is matched anywhere in the name; for example "music" becomes "%music%", which
        // matches "My Music Backup".
        String query = "%" + filter + "%";
        return getActivity().getContentResolver().query(MyProvider.BOOKMARK_URI, null,
                "name LIKE ? AND (type = ? OR type = ? OR type = ? OR type = ?)",
                new String[]{query, Constant.Pages.FOLDER_MUSIC.name(), Constant.Pages.FOLDER_VIDEO.name(),Constant.Pages.FOLDER_IMAGE.name(),Constant.Pages.FOLDER_ALL.name()}, null);
    }

    protected void initList() {
        String[] mDataColumns = {"name"};
        int[] mViewIDs = {R.id.title};

        // The adapter starts with no cursor, and its rows arrive later from the loader.
        mAdapter = new BookmarksFolderCursorAdapter(getActivity(), R.layout.row_bookmarks, null, mDataColumns, mViewIDs);
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Each filter pass runs a new provider query, and the adapter uses the resulting
                // cursor in place of the loaded one.
                String filter = constraint != null ? constraint.toString() : null;
                return getNames(filter);
            }
        });
        grid.setAdapter(mAdapter);
        grid.setTextFilterEnabled(true);

        // restartLoader forces a fresh query each time the view is created.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row may come from the loader cursor or from a filter cursor. Both use a null
                // projection, so the other, type and name columns are present.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                String _id = "" + cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String path = cursor.getString(cursor.getColumnIndex("other"));

                // A folder page needs both a type and a stored path. A row missing either, or with
                // an unrecognised type, leaves fragment null and does nothing.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(path)) {
                    DBFragment fragment = null;
                    if (Constant.Pages.FOLDER_MUSIC.name().equals(type)) {
                        fragment = FoldersMusic.createInstance(path);
                    } else if (Constant.Pages.FOLDER_VIDEO.name().equals(type)) {
                        fragment = FoldersVideo.createInstance(path);
                    } else if (Constant.Pages.FOLDER_IMAGE.name().equals(type)) {
                        fragment = FoldersImage.createInstance(path);
                    } else if (Constant.Pages.FOLDER_ALL.name().equals(type)) {
                        fragment = FoldersAllTypes.createInstance(path);
                    }
                    if(fragment != null) {
                        // setAction replaces the action passed to the Intent constructor, so
                        // receivers see ACTION_BASE_FOLDERS with the bookmark name as title and
                        // hide_bookmark set to true. It is sent before the page is added.
                        getActivity().sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FOLDERS").setAction("krishna.jesus.allah.nighttimeplayer.ACTION_BASE_FOLDERS").putExtra("title", name).putExtra("hide_bookmark", true));
                        // The folder path is passed both to the fragment factory and to
                        // addPageContainer.
                        addPageContainer(fragment, path);
                    }
                }
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // Results are sorted by type, so folders of the same kind are grouped together.
        return new CursorLoader(getActivity(), MyProvider.BOOKMARK_URI, null, " type = ? OR type = ? OR type = ? OR type = ?", new String[]{Constant.Pages.FOLDER_MUSIC.name(), Constant.Pages.FOLDER_VIDEO.name(),Constant.Pages.FOLDER_IMAGE.name(),Constant.Pages.FOLDER_ALL.name()}, "type");
    }
}
