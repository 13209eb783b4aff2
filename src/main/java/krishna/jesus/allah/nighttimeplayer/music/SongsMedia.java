/*
 * Shows music tracks outside the recorder album as a list or grid and plays them when tapped.
 * initList builds the adapter, sends typed filter text to getNames and restarts the loader from
 * getCursorLoader. Subclasses swap in other queries by overriding just those two methods. Long
 * presses are passed to the adapter to mark rows, and so are taps while the adapter reports
 * selection mode; other taps start playback.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.MusicCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public class SongsMedia extends BaseMusic {
    /**
     * Album name that marks recorder entries: this list excludes it, and it is the only album
     * RecorderMedia shows.
     */
    public static final String RECORDER = "Recorder";

    /**
     * Subclasses declare no id of their own, so the initList they inherit uses this one.
     */
    protected static int LOADER_ID = "SongsMedia".hashCode();
    /**
     * Both values are read only when initList creates the adapter; changing them afterwards does
     * not reach it.
     */
    protected String mPlaylistName = "";
    protected boolean mIsFavorite;

    @Override
    protected void initList(){
        String[] from = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        int[] to = {R.id.title, R.id.desc};
        mAdapter = new MusicCursorAdapter(getActivity(), from, to, mIsFavorite, mPlaylistName, isGrid);
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                String vString = (constraint != null) ? constraint.toString() : null;
                return getNames(vString);
            }
        });
        grid.setAdapter(mAdapter);
        grid.setTextFilterEnabled(true);
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mAdapter.isSelectedMode()) {
                    mAdapter.setSelectedRowOnClick(view);
                } else {
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                    // The tapped row's cursor and position go to getTracks, and the same position
                    // is passed on to runPlayer with the resulting list.
                    ArrayList<Track> tracks = getTracks(position, cursor);
                    runPlayer(tracks, position);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectedRowOnLongClick(view);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    protected Cursor getNames(String text){
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " +
                MediaStore.Audio.Media.TITLE + " LIKE ? AND " + MediaStore.Audio.Media.ALBUM + " != ?";
        // Arguments bind in placeholder order: the title pattern first, then the excluded album
        // name.
        String selectionArgs[] = {"%" + text + "%", RECORDER};
        ContentResolver cr = getActivity().getContentResolver();
        return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, getSortMusic());
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle bundle) {
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.ALBUM + " != ?";
        String[] selectionArgs = {RECORDER};
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, getSortMusic());
    }

    public void showSubMenu(){

    }
}
