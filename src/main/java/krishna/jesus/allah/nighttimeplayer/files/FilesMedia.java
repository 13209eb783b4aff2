/*
 * Lists every audio, video and image row of the external MediaStore Files table and opens
 * whichever row the user taps. createInstance stores a playlist id and name as arguments, and
 * onCreate reads them back. onCreateView picks a list or grid layout and calls initList. initList
 * binds the adapter, wires typed filtering to getNames and restarts the loader that
 * getCursorLoader supplies. A tap on a video or image builds the list of matching rows that
 * follows it and hands that list to the built-in viewer. Any other tap opens the file through
 * MyUtils.
 */
package krishna.jesus.allah.nighttimeplayer.files;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.FilesCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.base.DBFragment;
import krishna.jesus.allah.nighttimeplayer.image.ImagePagerActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class FilesMedia extends DBFragment {

    /**
     * The id is static and computed from FilesMedia, so subclasses share it too. restartLoader
     * below uses the fragment's own LoaderManager, so instances on the same activity keep their
     * loads apart.
     */
    protected static int LOADER_ID = FilesMedia.class.getSimpleName().hashCode();
    /**
     * Filled from the arguments in onCreate; stays 0 when the fragment has no arguments.
     */
    private int mId;
    /**
     * Filled from the arguments in onCreate; stays null when the fragment has no arguments.
     */
    private String mName;
    /**
     * Starts as an empty string and is handed to the adapter only when initList builds it, so a
     * subclass must set it before onCreateView runs.
     */
    protected String mPlaylistName = "";
    /**
     * Starts false and, like mPlaylistName, is read once by initList when the adapter is created.
     */
    protected boolean mIsFavorite;
    private int mTypePosition;
    /**
     * Captured from MySettings each time a view is created, so a changed setting takes effect on
     * the next view and not on the current one.
     */
    protected int mLayoutPosition;

    /**
     * The two keys written here must match the ones onCreate reads back.
     */
    public static FilesMedia createInstance(int id, String name) {
        FilesMedia filesMedia = new FilesMedia();
        Bundle args = new Bundle();
        args.putInt("EXTRA_PLAYLIST_ID", id);
        args.putString("EXTRA_PLAYLIST_NAME", name);
        filesMedia.setArguments(args);
        return filesMedia;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is not retained across configuration changes, so after recreation its state
        // comes back only from the arguments.
        setRetainInstance(false);

        Bundle arg = getArguments();
        if (arg != null) {
            mId = arg.getInt("EXTRA_PLAYLIST_ID");
            mName = arg.getString("EXTRA_PLAYLIST_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView;
        // Values 1, 2 and 3 select grids of 2, 3 and 4 columns. Because default shares the branch
        // with case 0, any other value, for example 5 or -1, falls back to the plain list.
        mLayoutPosition = MySettings.layoutFiles;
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

        // Every one of the four layouts must contain R.id.grid, because initList uses grid without
        // a null check.
        grid = (AbsListView) rootView.findViewById(R.id.grid);

        initList();

        return rootView;
    }

    protected void initList() {
        // Bind to our new adapter.
        String[] from = new String[]{MediaStore.MediaColumns.TITLE};
        int[] to = new int[]{R.id.title};

        // The adapter starts with no cursor, and its rows arrive from the loader started below.
        // getType() is called here, so a subclass override changes what the adapter is told.
        mAdapter = new FilesCursorAdapter(getActivity(), R.layout.row_files, null, from, to, mIsFavorite, mPlaylistName, getType());
        // Typed filtering re-queries MediaStore by title through getNames instead of filtering the
        // rows already loaded. A null constraint reaches getNames as an empty filter.
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence v) {
                String sel = "";
                if (v != null) {
                    sel = v.toString();
                }
                return getNames(sel);
            }
        });

        grid.setAdapter(mAdapter);
        // With text filtering enabled, typed text is sent to the adapter's filter, which runs the
        // query provider set above.
        grid.setTextFilterEnabled(true);

        // restartLoader, unlike initLoader, discards any earlier loader with this id, so each
        // newly created view queries MediaStore again instead of reusing old results.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // While the adapter is in selection mode, a tap toggles the row's selection and
                // does not open anything.
                if (mAdapter.isSelectedMode()) {
                    mAdapter.setSelectedRowOnClick(v);
                } else {
                    Cursor c = (Cursor) l.getItemAtPosition(position);
                    // These column lookups need the full projection, which getCursorLoader
                    // supplies by passing null columns.
                    String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                    String title = c.getString(c.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    String mimeType = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

                    // Video rows go to the built-in player only when isBUiltInVideoViewer is set.
                    // With that flag off, a video falls through to the image check and then to
                    // MyUtils.opeDocument.
                    if (BaseActivity.isBUiltInVideoViewer && (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/"))) {
                        if (MySettings.isStopPlayingMusicWhenOpenVideo) {
                            Log.i("isStopPlayingMusicWhenOpenVideo", "true");
                            // The pause action is sent only when the service already has an
                            // instance. Sending it through startService otherwise would start the
                            // service just to pause it.
                            if (MyPlayerService.hasInstance()) {
                                getActivity().startService(new Intent(getActivity(), MyPlayerService.class)
                                        .setAction("krishna.jesus.allah.nighttimeplayer.player.pause"));
                            }
                        } else {
                            Log.i("isStopPlayingMusicWhenOpenVideo", "false");
                        }

                        // collect the videos from the clicked one to the end of the list
                        ArrayList<Track> videos = new ArrayList<>();
                        // The loop scans from the tapped row to the last row and keeps only rows
                        // whose MIME type starts with video/.
                        int count = grid.getAdapter().getCount();
                        for (int i = position; i < count; i++) {
                            Cursor cur = (Cursor) l.getItemAtPosition(i);
                            mimeType = cur.getString(c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
                                String mediaId = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                                String mediaPath = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA));
                                String mediaTitle = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.TITLE));

                                Track video = new Track();
                                video.setId(mediaId);
                                video.setName(mediaTitle);
                                video.setMime(mimeType);
                                video.setArtistName("");
                                video.setStreamUrl(mediaPath);

                                videos.add(video);
                            }
                        }


                        // Position 0 is always the tapped item, because that row is a video and is
                        // the first one added. For example, a tap on row 3 of 10, where rows 3, 5
                        // and 8 are videos, gives a three-item list that starts with row 3.
                        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                                .putExtra("EXTRA_POSITION", 0));

                    } else if (BaseActivity.isBUiltInImageViewer && (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/"))) {

                        // collect the images from the clicked one to the end of the list
                        ArrayList<Track> photos = new ArrayList<>();
                        int count = grid.getAdapter().getCount();
                        for (int i = position; i < count; i++) {
                            Cursor cur = (Cursor) l.getItemAtPosition(i);
                            mimeType = cur.getString(c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                                String mediaId = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                                String mediaPath = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA));

                                Track photo = new Track();
                                photo.setId(mediaId);
                                photo.setMime(mimeType);
                                photo.setArtworkUrl(mediaPath);

                                photos.add(photo);
                            }
                        }

                        // The tapped image is likewise at index 0 of photos, because the scan
                        // begins at its own row.
                        startActivity(new Intent(getActivity(), ImagePagerActivity.class)
                                .putParcelableArrayListExtra("EXTRA_PHOTOS", photos)
                                .putExtra("EXTRA_POSITION", 0)
                                .putExtra("EXTRA_IS_FILES", true));

                    } else
                        MyUtils.opeDocument(getActivity(), path, title, mimeType);
                }
            }
        });
        // A long press hands the row to the adapter's selection handling, which is how selection
        // mode is entered.
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectedRowOnLongClick(view);
                return false;
            }
        });

    }

    /**
     * Tells the adapter which media type this list shows. Subclasses can override it to report a
     * narrower type.
     */
    protected MediaType getType() {
        return MediaType.ALL_TYPES;
    }

    /**
     * Runs synchronously on the caller's thread, here the filter thread, and returns a new cursor
     * that the adapter swaps in. The filter is never null because runQuery maps null to an empty
     * string.
     */
    protected Cursor getNames(String filter) {
        Log.i("getNames", filter);
        // The three MIME clauses are parenthesised because AND binds tighter than OR. Without the
        // parentheses, the title condition would apply only to the image clause.
        String selection = "(" + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? " + "OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? " + "OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?) AND " + MediaStore.Files.FileColumns.TITLE + " LIKE ?";
        // The filter is wrapped in wildcards, so typing "rain" matches any title that contains
        // "rain". An empty filter becomes "%%" and matches every title.
        String[] selectionArgs = new String[]{"video%", "audio%", "image%", "%" + filter + "%"};
        ContentResolver cr = getActivity().getContentResolver();
        return cr.query(MediaStore.Files.getContentUri("external"), null, selection, selectionArgs, getSortFiels());
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int i, Bundle bundle) {
        // Same three MIME prefixes as getNames, but with no title condition, so the unfiltered
        // list contains every audio, video and image row.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? " + "OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? " + "OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?";
        String[] selectionArgs = new String[]{"video%", "audio%", "image%"};
        Log.i("getCursorLoader", selection + "");
        // A null projection returns all columns, which the click handler needs for _ID, DATA,
        // TITLE and MIME_TYPE.
        return new CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"), null, selection, selectionArgs, getSortFiels());
    }

}
