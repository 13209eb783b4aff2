/*
 * Shared base for the music list fragments. It picks a list or grid layout from the stored music
 * layout setting, hands the AbsListView to the subclass through initList, and turns media-store
 * cursor rows into Track objects. From onCreate until onDestroy it keeps a receiver for the
 * "ACTION_UPDATE_PLAYING_ROW" broadcast that redraws the adapter's rows. Registration and
 * unregistration are tied to those two callbacks, so they must stay paired.
 */
package krishna.jesus.allah.nighttimeplayer.music;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public abstract class BaseMusic extends DBFragment  implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private IntentFilter mBroadcastFilterUpdate  = new IntentFilter("ACTION_UPDATE_PLAYING_ROW");
	private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// notifyDataSetChanged only redraws rows from the adapter's existing data and does not
			// requery. The null check covers a broadcast that arrives before any adapter exists.
			if (mAdapter != null) mAdapter.notifyDataSetChanged();
		}
	};
	
	protected boolean isGrid;
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mOnResponceRequestUpdate);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(false);
		getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutPosition = MySettings.layoutMusic;
		
		View rootView;
		int layout = R.layout.fragment_list;
		// Values 1, 2 and 3 pick the grid_2, grid_3 or grid_4 layout and set isGrid. Any other
		// value keeps the plain list layout and leaves isGrid unchanged.
		switch (mLayoutPosition) {
		case 1: 
			isGrid = true;
			layout = R.layout.fragment_grid_2;
			break;
		case 2: 
			isGrid = true;
			layout = R.layout.fragment_grid_3;
			break;
		case 3: 
			isGrid = true;
			layout = R.layout.fragment_grid_4;
			break;
		}
		rootView = inflater.inflate(layout, container, false);
		// grid is assigned before initList runs, so subclasses can use it there. Each layout
		// chosen above must therefore contain a view with the id grid.
		grid = (AbsListView) rootView.findViewById(R.id.grid);
		
		initList();
		
		return rootView;
	}

	protected ArrayList<Track> getTracks(final int position, final Cursor pCursor) {
		ArrayList<Track> items = new ArrayList<Track>();
		// Walks the cursor from its first row and builds one Track per row; an empty cursor gives
		// an empty list. The cursor must contain the title, MIME type, data, id, album, album id,
		// artist and duration columns, which is why the queries in this package request all
		// columns.
		if (pCursor.moveToFirst()) {
			do {
				Track item = new Track();
				String name = pCursor.getString(pCursor.getColumnIndex(Media.TITLE));
				String mimeType = pCursor.getString(pCursor.getColumnIndex(Media.MIME_TYPE));
				String streamUrl = pCursor.getString(pCursor.getColumnIndex(Media.DATA));
				String extId = pCursor.getString(pCursor.getColumnIndex(Media._ID));
				String album = pCursor.getString(pCursor.getColumnIndex(Media.ALBUM));
				String album_id = pCursor.getString(pCursor.getColumnIndex(Media.ALBUM_ID));
				String artist = pCursor.getString(pCursor.getColumnIndex(Media.ARTIST));

				// DURATION is in milliseconds, and integer division truncates to whole seconds, so
				// 185999 becomes 185.
				int duration = pCursor.getInt(pCursor.getColumnIndex(Media.DURATION)) / 1000;

				item.setId(extId);
				item.setName(name);
				item.setMime(mimeType);
				item.setArtistName(artist);
				item.setAlbumName(album);
				item.setAlbumId(album_id);
				item.setStreamUrl(streamUrl);
				item.setDuration(String.valueOf(duration));

				items.add(item);

			} while (pCursor.moveToNext());
		}
		return items;
	}
	
	protected abstract void initList();
}
