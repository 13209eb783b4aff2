/*
 * Hosts the favorites screen, which has a type spinner (music, video, images, all files) and a
 * playlist spinner; their choices decide which favorites fragment is shown through changePage.
 * Picking a type saves its position and rebuilds the playlist spinner from the playlist provider.
 * Picking a playlist saves its position, shows or hides the action button, and creates the
 * matching fragment with that playlist name, or with null for all favorites. An
 * ACTION_UPDATE_MAIN_FAVORITE broadcast rebuilds both spinners once the fragment is visible. The
 * receiver is registered in onCreate and unregistered in onDestroy, so those two calls must stay
 * paired.
 */
package krishna.jesus.allah.nighttimeplayer.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter_spinner.SpinnerFolderAdapter;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.submenu.ActionFavoriteActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MainFavorite  extends MainBase {

    private ImageButton mActionButton;

    private ArrayAdapter<String> mAdapterLayout;
    /**
     * Name of the selected playlist, or null while the all-favorites entry is selected; it is sent
     * to ActionFavoriteActivity.
     */
    private String mCurrentPlaylistName;

    private Spinner mLayoutSpinner;
    /**
     * Runs the delayed update runnable on the thread that created this fragment; onDestroy empties
     * its queue.
     */
    private Handler mHandler = new Handler();
    /**
     * MediaType name of the selected type entry, e.g. "MUSIC" for position 0; it is sent to
     * ActionFavoriteActivity.
     */
    private String mCurrentType;

    private Context mCtx;

    /**
     * The action string must match the one used by whatever sends the update broadcast.
     */
    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first run waits one second, then the runnable reschedules itself every second
            // while hidden. An update that arrives while hidden is applied once the fragment
            // shows. A newer update replaces a pending one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retry until the fragment is visible again
                    if (isVisible()) {
                            initSpinnerType();
                    } else {
                        mHandler.postDelayed(this, 1 * 1000);
                    }
                }
            }, 1 * 1000);
        }
    };

    @Override
    protected void showSort() {

    }

    /**
     * Unregisters the receiver added in onCreate, then clears the handler so a waiting or
     * rescheduling runnable cannot call initSpinnerType after the fragment is gone.
     */
    public void onDestroy() {
        getActivity().unregisterReceiver(mOnResponceRequestUpdate);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain menuButton, spinnerType, spinnerLayout and actionButton, which
        // are looked up below from the root that super returns.
        mLayout = R.layout.fragment_main_favorite;

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mMenuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        mMenuButton.setImageResource(R.drawable.ic_like);
        // Menu button clicks go to this fragment's own click handler.
        mMenuButton.setOnClickListener(this);

        mTypeSpinner = (Spinner) rootView.findViewById(R.id.spinnerType);
        mLayoutSpinner = (Spinner) rootView.findViewById(R.id.spinnerLayout);

        // Builds both spinners now; the update broadcast repeats the same call later.
        initSpinnerType();

        mActionButton = (ImageButton) rootView.findViewById(R.id.actionButton);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist name is always a real playlist here, because the
                // button is hidden for the all-favorites entry.
                startActivityForResult(new Intent(getActivity(), ActionFavoriteActivity.class)
                        .putExtra("EXTRA_PLAYLIST_NAME", mCurrentPlaylistName)
                        .putExtra("EXTRA_TYPE", mCurrentType), Constant.REQUEST_ACTION_FAVORITE);
            }
        });

        return rootView;
    }

    /**
     * Each call creates a new type adapter and listener, then restores the saved type position;
     * the listener then fills the playlist spinner.
     */
    protected void initSpinnerType() {

        // Title order defines the positions both switch statements rely on: 0 music, 1 video, 2
        // images, 3 all files.
        String[] navMenuTitles = {getString(R.string.music), getString(R.string.video), getString(R.string.images), getString(R.string.all_files)};

        mAdapterType = new SpinnerFolderAdapter(getActivity(), navMenuTitles);
        mAdapterType.setDropDownViewResource(R.layout.row_spinner_image_dropdown);

        mTypeSpinner.setAdapter(mAdapterType);

        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        mCurrentType = MediaType.MUSIC.name();
                        break;
                    case 1:
                        mCurrentType = MediaType.VIDEO.name();
                        break;
                    case 2:
                        mCurrentType = MediaType.PHOTO.name();
                        break;
                    case 3:
                        mCurrentType = MediaType.ALL_TYPES.name();
                        break;
                }

                // Saved so the same type is reselected when the spinners are rebuilt or the screen
                // opens again.
                MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_FAVORITE", position);

                // Rebuilds the playlist spinner on every type change and passes the type position
                // so its listener knows which fragment to create.
                initSpinnerPlaylist(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //Default selection
        int position = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
        mTypeSpinner.setSelection(position);

        // A saved position past the four entries falls back to 0, which is music.
        if (position < mAdapterType.getCount()) {
            mTypeSpinner.setSelection(position);
        } else {
            mTypeSpinner.setSelection(0);
        }
    }

    /**
     * typePosition is fixed inside this listener; a later type change builds a new adapter and
     * listener.
     */
    protected void initSpinnerPlaylist(final int typePosition) {

        ArrayList<String> listPlaylist = new ArrayList<>();
        // Index 0 is always the all-favorites entry, so playlist names start at index 1.
        listPlaylist.add(getString(R.string.all_favorite));

        String[] projection = {"playlist_name"};

        // Playlist names are added in provider order without sorting; a null or empty cursor
        // leaves only the all-favorites entry.
        Cursor cursor = getActivity().getContentResolver().query(MyProvider.PLAYLIST_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                listPlaylist.add(cursor.getString(cursor.getColumnIndex("playlist_name")));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        mAdapterLayout = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listPlaylist);
        mAdapterLayout.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mLayoutSpinner.setAdapter(mAdapterLayout);

        mLayoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String playlistName = null;
                // Position 0 leaves playlistName null, and the favorites fragments treat null as
                // no playlist filter.
                if (position != 0) {
                    playlistName = (String) parent.getItemAtPosition(position);
                    mCurrentPlaylistName = playlistName;
                    mActionButton.setVisibility(View.VISIBLE);
                } else {
                    mCurrentPlaylistName = null;
                    mActionButton.setVisibility(View.GONE);
                }

                // One saved position is shared by all types, so the playlist index chosen under
                // music is reused after switching to video.
                MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_TYPE_FAVORITE_INT", position);

                // Each selection creates a new fragment instance, chosen by the typePosition
                // captured when this listener was built.
                switch (typePosition) {
                    case 0:
                        changePage(FavoriteMusic.createInstance(playlistName));
                        break;
                    case 1:
                        changePage(FavoriteVideo.createInstance(playlistName));
                        break;
                    case 2:
                        changePage(FavoriteImage.createInstance(playlistName));
                        break;
                    case 3:
                        changePage(FavoriteAllTypes.createInstance(playlistName));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //Default selection
        int position = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_TYPE_FAVORITE_INT", 0);

        // If playlists were removed after the position was saved, e.g. saved 3 while the list
        // holds only the all-favorites entry and one playlist (count 2), selection falls back to
        // 0.
        if (position < mAdapterLayout.getCount()) {
            mLayoutSpinner.setSelection(position);
        } else {
            mLayoutSpinner.setSelection(0);
        }
    }
}
