/*
 * Lists the device's music grouped one row per artist, in the list or grid layout set for artists
 * and albums. onCreateView chooses the layout and calls initList, which wires the cursor adapter,
 * routes typed filter text to getNames and restarts the loader built by getCursorLoader; its
 * result arrives in onLoadFinished. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, redraws the current rows when the update action arrives. Tapping an artist builds a
 * Track holding its id and name and opens the artist page.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.MusicArtistCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public class MusicArtist extends BaseMusic {
    /**
     * Hash of the class name used as this list's loader id, separate from the id keyed on the
     * album list's name.
     */
    protected static int LOADER_ID = "MusicArtist".hashCode();

    private MusicArtistCursorAdapter mAdapter;
    
    /**
     * Only broadcasts carrying exactly this action string reach the receiver below.
     */
    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_GENRES");
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent bIntent) {
            // A broadcast can arrive after the fragment has detached or before initList has built
            // the adapter, so both are checked first.
            if (getActivity() == null || mAdapter == null)
                return;
            // Only redraws with the current cursor; no new query is run.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mOnResponceRequestUpdate);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // Registered in onCreate so the receiver spans the whole fragment lifetime, matching the
        // unregister in onDestroy.
        getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mAdapter != null && cursor != null) {
            mAdapter.swapCursor(cursor);
            Log.i("onLoadFinished", "" + cursor.getCount());
        }
    }

    @Override
    public void filter(String text) {
        if (mAdapter != null){
            Log.i("filter", ""+text);
            mAdapter.getFilter().filter(text);
        }
    }

    /**
     * Called from the adapter's filter. With text "jo" the clause becomes (artist LIKE '%jo%')
     * GROUP BY (artist): one row per matching artist, in the provider's default order since no
     * sort is given.
     */
    Cursor getNames(String text){
        // The selection closes the provider's WHERE parenthesis to append a GROUP BY clause
        String selection = android.provider.MediaStore.Audio.Media.ARTIST + " LIKE ? )" +
                " GROUP BY (" + android.provider.MediaStore.Audio.Media.ARTIST;
        String selectionArgs[] = {"%" + text + "%"};
        ContentResolver cr = getActivity().getContentResolver();
        return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, null);
    }

    @Override
    protected void initList(){
        String[] from = {MediaStore.Audio.Media.ARTIST};
        int[] to = {R.id.title};
        mAdapter = new MusicArtistCursorAdapter(getActivity(), R.layout.row_music_album_artist, null, from, to, isGrid);
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                String vString = (constraint != null) ? constraint.toString() : null;
                return getNames(vString);
            }
        });
        grid.setAdapter(mAdapter);

        grid.setTextFilterEnabled(true);
        // Restarting drops any earlier loader under this id, so a new view always reloads the
        // artists.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor)parent.getItemAtPosition(position);
                // The artist id is stored as both the track id and the artist id, and the artist
                // name as both the name and the artist name.
                String idStr = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                Track track = new Track();
                track.setArtistId(idStr);
                track.setArtistName(artistName);
                track.setName(artistName);
                track.setId(idStr);

                startPage(Constant.Pages.MEDIA_ARTIST, track);
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle bundle) {
        // The selection closes the provider's WHERE parenthesis to append a GROUP BY clause
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0)" +
                " GROUP BY (" + MediaStore.Audio.Media.ARTIST;
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutPosition = MySettings.layoutArtistAlbum;
        int idLayout = R.layout.fragment_list;
        // Values 0 to 3 select a list or a 2-, 3- or 4-column grid; other values keep the list.
        // isGrid must be settled before initList builds the adapter.
        switch (mLayoutPosition) {
            case 0:
                idLayout = R.layout.fragment_list;
                break;
            case 1:
                idLayout = R.layout.fragment_grid_2;
                isGrid = true;
                break;
            case 2:
                idLayout = R.layout.fragment_grid_3;
                isGrid = true;
                break;
            case 3:
                idLayout = R.layout.fragment_grid_4;
                isGrid = true;
                break;
        }
        View view = inflater.inflate(idLayout, container, false);
        grid = (AbsListView) view.findViewById(R.id.grid);
        
        initList();
        return view;
    }
}
