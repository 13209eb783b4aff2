/*
 * Shows the player engine's queue and lets a tap jump to a row. The rows are refilled from the
 * engine's playlist on each onResume. The ACTION_UPDATE_PLAYING_ROW broadcast only redraws the
 * existing rows. A tap does not touch the engine directly; it sends ACTION_SKIP_TO with the row
 * position to MyPlayerService.
 */
package krishna.jesus.allah.nighttimeplayer.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.TracksListAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlaylist;

/**
 * The play queue: the tracks of the engine's playlist, the playing one marked. Tapping a row
 * plays that track.
 */
public class TracksListActivity extends BaseActivity {

    private ListView mList;
    private TracksListAdapter mAdapter;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws the rows already in the adapter; a queue replaced while this screen is
            // visible shows after the next onResume.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks_list);

        mList = (ListView) findViewById(R.id.list);
        mList.setEmptyView(findViewById(R.id.empty));
        mAdapter = new TracksListAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the playlist index because onResume adds the tracks in
                // playlist order.
                startService(new Intent(TracksListActivity.this, MyPlayerService.class)
                        .setAction(Constant.ACTION_SKIP_TO)
                        .putExtra(MyPlayerService.EXTRA_TRACK_INDEX, position));
            }
        });
        // Registered here rather than in onResume, so row updates also arrive while the screen is
        // paused; onDestroy undoes it.
        registerReceiver(mUpdateReceiver, new IntentFilter(Constant.ACTION_UPDATE_PLAYING_ROW));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The playlist may have been replaced while this screen was away.
        MyPlaylist playlist = MyApp.getInstance().getPlayerEngine().getPlaylist();
        mAdapter.clear();
        mAdapter.addAll(playlist.getTracks());
        // Scrolls to the selected track; the engine's playlist is never null, only possibly empty.
        mList.setSelection(playlist.getSelectedIndex());
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }
}
