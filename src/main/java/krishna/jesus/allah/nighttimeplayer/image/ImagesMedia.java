/*
 * Grid of device images from the media store, optionally limited to one bucket by display name.
 * initList binds an ImageCursorAdapter to the grid, routes text filtering to getNames and restarts
 * the cursor loader with this fragment as callbacks. getCursorLoader and getNames hold the two
 * queries, and ByAlbumImages overrides both to narrow the rows. A tap either toggles selection,
 * opens the whole result in ImagePagerActivity, or hands the file to an outside viewer, depending
 * on selection mode and the built-in viewer flag.
 */
package krishna.jesus.allah.nighttimeplayer.image;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter.ImageCursorAdapter;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class ImagesMedia extends BaseImage {

    /**
     * Static, so subclasses share this id and restarting the loader replaces whichever image list
     * loaded last.
     */
    protected static int LOADER_ID = "ImagesMedia".hashCode();
    protected boolean mIsFavorite;
    protected String mPlaylistName = "";
    private int mId;
    private String mName;

    public static ImagesMedia createInstance(int id, String name) {
        ImagesMedia imagesMedia = new ImagesMedia();
        Bundle args = new Bundle();
        args.putInt("EXTRA_PLAYLIST_ID", id);
        args.putString("EXTRA_PLAYLIST_NAME", name);
        imagesMedia.setArguments(args);
        return imagesMedia;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // MainImage passes the spinner position here, so 0, the first entry, means no bucket
            // filter.
            mId = arguments.getInt("EXTRA_PLAYLIST_ID");
            mName = arguments.getString("EXTRA_PLAYLIST_NAME");
        }

    }

    @Override
    protected void initList() {
        String[] from = new String[]{MediaStore.Images.Media.TITLE};
        int[] to = new int[]{R.id.title};
        mAdapter = new ImageCursorAdapter(getActivity(), R.layout.row_images, null, from, to, mIsFavorite, mPlaylistName);
        // Filtering runs a fresh content-resolver query through getNames rather than filtering the
        // loaded cursor; a null constraint reaches getNames as null.
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                String query = null;
                if (constraint != null) {
                    query = constraint.toString();
                }
                return getNames(query);
            }
        });
        grid.setAdapter(mAdapter);
        grid.setTextFilterEnabled(true);

        // restartLoader discards any earlier loader under LOADER_ID, so a newly created view
        // always queries again instead of reusing old rows.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter.isSelectedMode()) {
                    mAdapter.setSelectedRowOnClick(view);
                } else {
                    Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                    if (BaseActivity.isBUiltInImageViewer) {

                        ArrayList<Track> tracks = new ArrayList<>();
                        // The whole cursor becomes the pager list so swiping reaches every image,
                        // and the clicked position stays valid because both follow cursor order:
                        // tapping the third of ten images passes ten tracks and position 2.
                        if (cursor!= null && cursor.moveToFirst()){
                            do {
                                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                                Track track = new Track();
                                track.setId(imageId);
                                track.setMime(mimeType);
                                track.setArtworkUrl(url);
                                tracks.add(track);
                            } while (cursor.moveToNext());
                        }

                        startActivity(new Intent(getActivity(), ImagePagerActivity.class)
                                .putParcelableArrayListExtra("EXTRA_PHOTOS", tracks)
                                .putExtra("EXTRA_POSITION", position));
                    } else {
                        if (cursor != null) {
                            // getItemAtPosition leaves the cursor on the clicked row, so these
                            // reads take that image's columns.
                            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                            MyUtils.opeDocument(getActivity(), url, name, mimeType);
                        }
                    }

                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                mAdapter.setSelectedRowOnLongClick(view);
                return false;

            }
        });
    }

    /**
     * With mId 0 only the title must match; otherwise the bucket display name must also equal
     * mName, so constraint "sea" in bucket "Camera" gives the arguments "%sea%" and "Camera".
     */
    protected Cursor getNames(String constraints) {
        String query = MediaStore.Images.Media.TITLE + " LIKE ?";
        String[] selectionArgs = {"%" + constraints + "%"};

        if (mId != 0) {
            query = query + " AND " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME +
                    " = ?";
            selectionArgs = new String[]{"%" + constraints + "%", mName};
        }

        return getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, query, selectionArgs, getSortImages());

    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {

        String selection = null;
        String[] selectionArgs = null;

        // Same bucket rule as getNames without the title condition; with mId 0 selection and
        // arguments stay null and every image is loaded.
        if (mId != 0) {
            selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME +
                    " = ?";
            selectionArgs = new String[]{mName};
        }

        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, getSortImages());
    }
}
