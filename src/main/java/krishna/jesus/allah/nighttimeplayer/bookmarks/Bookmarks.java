/*
 * Lists bookmarked albums, artists and genres from the bookmark content provider. onCreateView
 * sets up the grid, then initList builds an empty adapter and restarts the loader, whose cursor
 * onLoadFinished swaps into the adapter. Text filtering bypasses the loader and runs getNames
 * through the adapter's filter query provider. Tapping a row opens the matching media page with a
 * Track built from the row. The loader selection and the filter selection list the same three
 * types and must be kept in step.
 */
package krishna.jesus.allah.nighttimeplayer.bookmarks;

import android.content.CursorLoader;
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
import krishna.jesus.allah.nighttimeplayer.adapter.BookmarksCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public class Bookmarks extends DBFragment {

    private BookmarksCursorAdapter mAdapter;

    /**
     * The id is a hash of a string that differs from BookmarksFolder's, so the two fragments are
     * unlikely to clash on the activity's shared loader manager.
     */
    protected static int LOADER_ID = "Bookmarks".hashCode();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // If the load finishes before initList has built the adapter, or the cursor is null, the
        // result is dropped and the list stays empty.
        if (mAdapter != null && data != null) {
            mAdapter.swapCursor(data);
            Log.i("onLoadFinished", "" + data.getCount());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // grid must be assigned before initList, which sets the adapter and the click listener on
        // it.
        grid = (AbsListView) view.findViewById(R.id.grid);

        initList();

        return view;
    }

    @Override
    public void filter(String query) {
        // A filter request made before onCreateView has built the adapter is ignored.
        if (mAdapter != null) {
            Log.i("filter", "" + query);
            mAdapter.getFilter().filter(query);
        }
    }

    Cursor getNames(String filter) {
        // Wildcards on both sides make LIKE match the text anywhere in the name; for example
        // "rock" becomes "%rock%", which matches "Soft Rock Hits".
        String query = "%" + filter + "%";
        return getActivity().getContentResolver().query(MyProvider.BOOKMARK_URI, null,
                "name LIKE ? AND (type = ? OR type = ? OR type = ?)",
                new String[]{query, Constant.Pages.MEDIA_ALBUM.name(),Constant.Pages.MEDIA_ARTIST.name(),Constant.Pages.MEDIA_GENRE.name()}, null);
    }

    protected void initList() {
        String[] mDataColumns = {"name"};
        int[] mViewIDs = {R.id.title};

        // The adapter starts with no cursor, and its rows arrive later from the loader; the name
        // column is bound to R.id.title in row_bookmarks.
        mAdapter = new BookmarksCursorAdapter(getActivity(), R.layout.row_bookmarks, null, mDataColumns, mViewIDs);
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Each filter pass queries the provider afresh. The returned cursor replaces the
                // loader's cursor in the adapter.
                String filter = constraint != null ? constraint.toString() : null;
                return getNames(filter);
            }
        });
        grid.setAdapter(mAdapter);
        grid.setTextFilterEnabled(true);

        // restartLoader, not initLoader, is used so that a recreated view discards the previous
        // load and queries again.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item comes from whichever cursor the adapter holds, the loaded one or a
                // filter result. Both queries pass a null projection, so the id, name and type
                // columns are available.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                String _id = "" + cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String type = cursor.getString(cursor.getColumnIndex("type"));

                // Rows with an empty type, or with a type other than the three listed, open no
                // page.
                if (!TextUtils.isEmpty(type)) {
                    if (Constant.Pages.MEDIA_ARTIST.name().equals(type)) {
                        Track track = new Track();
                        // The bookmark id and name go into both the artist-specific fields and the
                        // generic fields of the Track.
                        track.setArtistId(_id);
                        track.setId(_id);
                        track.setArtistName(name);
                        track.setName(name);
                        startPage(Constant.Pages.MEDIA_ARTIST, track);
                    } else if (Constant.Pages.MEDIA_ALBUM.name().equals(type)) {
                        Track track = new Track();
                        track.setAlbumId(_id);
                        track.setId(_id);
                        track.setAlbumName(name);
                        track.setName(name);
                        startPage(Constant.Pages.MEDIA_ALBUM, track);
                    } else if (Constant.Pages.MEDIA_GENRE.name().equals(type)) {
                        Track track = new Track();
                        // Genres have no dedicated Track fields, so only the generic id and name
                        // are set.
                        track.setId(_id);
                        track.setName(name);
                        startPage(Constant.Pages.MEDIA_GENRE, track);
                    }
                }
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // Results are ordered by type, so rows of the same kind sit together in the list.
        return new CursorLoader(getActivity(), MyProvider.BOOKMARK_URI, null, " type = ? OR type = ? OR type = ?", new String[]{Constant.Pages.MEDIA_ALBUM.name(),Constant.Pages.MEDIA_ARTIST.name(),Constant.Pages.MEDIA_GENRE.name()}, "type");
    }
}
