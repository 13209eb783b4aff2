/*
 * Shows the device's music grouped one row per album, in the list or grid layout chosen in
 * settings. onCreateView picks the layout and calls initList. initList builds the cursor adapter,
 * routes typed filter text to getNames and restarts the loader whose query comes from
 * getCursorLoader; the loaded cursor reaches the adapter in onLoadFinished. Tapping a row packs
 * the album's id and name into a Track and passes it to startPage.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.content.ContentResolver;
import android.content.CursorLoader;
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
import krishna.jesus.allah.nighttimeplayer.adapter.MusicAlbumCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public class MusicAlbum extends BaseMusic {
    /**
     * Hash of the class name, used as this list's loader id so it is kept apart from loaders keyed
     * on other names.
     */
    protected static int LOADER_ID = "MusicAlbum".hashCode();

    private MusicAlbumCursorAdapter mAdapter;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mAdapter != null && cursor != null) {
            // swapCursor hands over the new cursor without closing the old one, which the loader
            // still owns.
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
     * Called from the adapter's filter. With text "ab" the argument becomes "%ab%", and the clause
     * reads (album LIKE '%ab%') GROUP BY (album), giving one row per album whose name contains
     * "ab", sorted by artist descending.
     */
    Cursor getNames(String text){
        // The selection closes the provider's WHERE parenthesis to append a GROUP BY clause
        String selection = MediaStore.Audio.Media.ALBUM + " LIKE ? )" +
                " GROUP BY (" + MediaStore.Audio.Media.ALBUM;
        String selectionArgs[] = {"%" + text + "%"};
        ContentResolver cr = getActivity().getContentResolver();
        return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, MediaStore.Audio.Media.ARTIST + " DESC");
    }

    @Override
    protected void initList(){
        String[] from = {MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
        int[] to = {R.id.title, R.id.desc};
        mAdapter = new MusicAlbumCursorAdapter(getActivity(), R.layout.row_music_album_artist, null, from, to, isGrid);
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                String vString = (constraint != null) ? constraint.toString() : null;
                return getNames(vString);
            }
        });
        grid.setAdapter(mAdapter);
        grid.setTextFilterEnabled(true);
        // restartLoader discards any earlier loader with this id, so each new view reloads the
        // album list.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor)parent.getItemAtPosition(position);
                // The album id serves as both the track id and the album id, and the album name as
                // both names, so the album page gets one Track describing the whole album.
                String idStr = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                Track track = new Track();
                track.setAlbumId(idStr);
                track.setId(idStr);
                track.setAlbumName(albumName);
                track.setName(albumName);

                startPage(Constant.Pages.MEDIA_ALBUM, track);
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle bundle) {
        // The selection closes the provider's WHERE parenthesis to append a GROUP BY clause
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0)" +
                " GROUP BY (" + MediaStore.Audio.Media.ALBUM;
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutPosition = MySettings.layoutArtistAlbum;
        int idLayout = R.layout.fragment_list;
        // Values 0 to 3 pick a list or a 2-, 3- or 4-column grid; any other value keeps the list.
        // isGrid is only set to true here, and the adapter reads it when initList builds it.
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
        // grid must be found before initList, which attaches the adapter and listeners to it.
        grid = (AbsListView) view.findViewById(R.id.grid);
        initList();
        return view;
    }
}
