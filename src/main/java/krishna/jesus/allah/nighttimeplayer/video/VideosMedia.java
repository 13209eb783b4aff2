/*
 * A list of device videos read from MediaStore, either all videos or only those in one bucket
 * named by its arguments. The layout, a list or a grid, comes from MySettings.layoutVideo. Rows
 * are fed by a cursor loader that this fragment serves through getCursorLoader, and typed
 * filtering runs getNames with the same bucket rule. Tapping a row either plays the whole list in
 * the app's video player or opens the single file externally. A registered broadcast makes the
 * adapter redraw its rows.
 */
package krishna.jesus.allah.nighttimeplayer.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.VideoCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class VideosMedia extends DBFragment {

    /**
     * Hash of a fixed string, shared by every instance; initList restarts rather than initializes
     * it so the current bucket filter replaces any earlier query.
     */
    protected static int LOADER_ID = "VideosMedia".hashCode();
    /**
     * Spinner index from the arguments; 0 means no bucket filter, any other value filters by
     * mName.
     */
    private int mId;
    private String mName;
    /**
     * Passed unchanged to the adapter; protected so a subclass can set them before initList runs.
     */
    protected boolean mIsFavorite;
    protected String mPlaylistName = "";
    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_PLAYING_ROW");
    private int mLayoutPosition;
    private int mTypePosition;


    /**
     * The adapter may still be null here because the receiver is registered in onCreate, before
     * onCreateView builds the adapter.
     */
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so each instance registers and unregisters
        // exactly once.
        getActivity().unregisterReceiver(mOnResponceRequestUpdate);
        super.onDestroy();
    }


    /**
     * Values go into the arguments Bundle, which Android restores when it recreates the fragment;
     * the type becomes the playlist id.
     */
    public static VideosMedia createInstance(int type, String name) {
        Bundle args = new Bundle();
        VideosMedia category = new VideosMedia();
        args.putInt("EXTRA_PLAYLIST_ID", type);
        args.putString("EXTRA_PLAYLIST_NAME", name);
        category.setArguments(args);
        return category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is not kept across configuration changes, so it is rebuilt from its
        // arguments.
        setRetainInstance(false);

        Bundle arguments = getArguments();
        // Without arguments mId stays 0 and mName null, which selects all videos.
        if (arguments != null) {
            mId = arguments.getInt("EXTRA_PLAYLIST_ID");
            mName = arguments.getString("EXTRA_PLAYLIST_NAME");
        }
        getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setting 1, 2 or 3 picks fragment_grid_2, fragment_grid_3 or fragment_grid_4; any other
        // value falls back to the plain list.
        mLayoutPosition = MySettings.layoutVideo;

        View v;
        switch (mLayoutPosition) {
            case 1:
                v = inflater.inflate(R.layout.fragment_grid_2, container, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.fragment_grid_3, container, false);
                break;
            case 3:
                v = inflater.inflate(R.layout.fragment_grid_4, container, false);
                break;
            default:
                v = inflater.inflate(R.layout.fragment_list, container, false);
                break;
        }

        // Every layout choice must contain an AbsListView with id grid, or this cast and the later
        // calls fail.
        grid = (AbsListView) v.findViewById(R.id.grid);

        initList();

        return v;
    }

    protected void initList() {

        String[] from = {MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};

        // The adapter starts with no cursor; the loader started below supplies one, and only TITLE
        // is bound directly to R.id.title.
        mAdapter = new VideoCursorAdapter(getActivity(),
                R.layout.row_video,
                null,
                from,
                to,
                mIsFavorite,
                mPlaylistName
        );

        // Typed filter text reaches getNames, which queries MediaStore again with the same bucket
        // rule and sort order as the loader.
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                String search = (constraint != null) ? constraint.toString() : null;
                return getNames(search);
            }
        });

        grid.setAdapter(mAdapter);
        grid.setTextFilterEnabled(true);

        // restartLoader discards a running query with this id and builds a new one from the
        // current mId and mName.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In selection mode a tap toggles the row instead of playing it.
                if (mAdapter.isSelectedMode()) {
                    mAdapter.setSelectedRowOnClick(view);
                } else {

                    // The pause action is sent to the music service only if it already exists, so
                    // no service is started just to pause.
                    if (MySettings.isStopPlayingMusicWhenOpenVideo) {
                        Log.i("isStopPlayingMusicWhenOpenVideo", "true");
                        if (MyPlayerService.hasInstance()) {
                            getActivity().startService(
                                    new Intent(getActivity(), MyPlayerService.class)
                                            .setAction("krishna.jesus.allah.nighttimeplayer.player.pause"));
                        }
                    } else {
                        Log.i("isStopPlayingMusicWhenOpenVideo", "false");
                    }

                    // The item is the adapter's cursor moved to the tapped row.
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);


                    if (BaseActivity.isBUiltInVideoViewer) {

                        // The whole cursor is copied in order, so the list matches the grid and
                        // position indexes the tapped video in it.
                        ArrayList<Track> arrayList = new ArrayList<>();

                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                                String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                                String bname = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                                String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));

                                Track track = new Track();
                                // WIDTH and HEIGHT are read only from API 16 on and stored as
                                // "width_height" in the album id, e.g. "1920_1080".
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    track.setAlbumId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)));
                                }
                                track.setId(videoId);
                                track.setName(title);
                                track.setMime(mime);
                                // The bucket (folder) name is carried in the artist field.
                                track.setArtistName(bname);
                                track.setStreamUrl(url);

                                arrayList.add(track);
                            } while (cursor.moveToNext());
                        }


                        // The player receives every video plus the starting position, so it can
                        // move between neighbors.
                        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                                .putParcelableArrayListExtra("EXTRA_VIDEOS", arrayList)
                                .putExtra("EXTRA_POSITION", position));

                    } else {

                        // The external route opens only the tapped file, by path, title and MIME
                        // type.
                        if (cursor != null) {
                            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                            String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));

                            MyUtils.opeDocument(getActivity(), url, title, mime);
                        }
                    }
                }
            }
        });

        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press hands the row to the adapter's selection handling; returning false
                // reports the press as not consumed.
                mAdapter.setSelectedRowOnLongClick(view);
                return false;
            }
        });
    }

    /**
     * A search "cat" becomes the pattern "%cat%", matching titles that contain it anywhere; with a
     * bucket set, the name is added as a second argument.
     */
    protected Cursor getNames(String search) {
        Log.i("getNames", search);

        String[] projection=null;
        String selection;
        String[] selectionArgs = {"%" + search + "%"};

        if (mId != 0) {
            selection = MediaStore.Audio.AudioColumns.TITLE + " LIKE ?" + " AND " + MediaStore.Audio.AudioColumns.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{"%" + search + "%", mName};
        } else {
            selection = MediaStore.Audio.AudioColumns.TITLE + " LIKE ?";
        }


        // A null projection returns all columns; the result is sorted by the inherited
        // getSortVideo order.
        return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, getSortVideo());
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {

        String selection = null;
        String selectionArgs[] = null;

        // Same bucket rule as getNames, so the loaded list and the filtered list cover the same
        // videos; no selection means all videos.
        if (mId != 0) {
            selection = MediaStore.Audio.AudioColumns.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{mName};
        }

        Log.i("getCursorLoader", selection + "");

        // All columns are loaded because the click handler reads DATA, MIME_TYPE,
        // BUCKET_DISPLAY_NAME, WIDTH and HEIGHT from the same cursor.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, getSortVideo());
    }


}
