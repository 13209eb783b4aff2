/*
 * A video screen that fills a type spinner with video albums and shows a VideosMedia page for the
 * chosen album. A loader reads the albums; when it finishes, the spinner is rebuilt and restored
 * to the saved position. Each spinner pick saves its index and album name in preferences under the
 * SPINNER_POSITION_TYPE_VIDEO keys. The sort dialog reads those same keys to rebuild the page
 * after the sort order changes.
 */
package krishna.jesus.allah.nighttimeplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.adapter_spinner.SpinnerVideoAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.loader.SqlLoader;
import krishna.jesus.allah.nighttimeplayer.model.AlbumsModel;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MainVideo extends MainBase {

    /**
     * The loader id comes from a fixed string's hash, so it stays the same across runs and
     * instances.
     */
    private static final int LOADER_INIT_ID = "MainVideo".hashCode();
    /**
     * Empty until the first load finishes; the spinner is built from whatever this holds at that
     * point.
     */
    private ArrayList<AlbumsModel> listAlbums = new ArrayList<>();
    private LoaderManager.LoaderCallbacks<ArrayList<AlbumsModel>> loaderCallback = new LoaderManager.LoaderCallbacks<ArrayList<AlbumsModel>>() {

        @Override
        public Loader<ArrayList<AlbumsModel>> onCreateLoader(int id, Bundle args) {
            return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<AlbumsModel>> loader, ArrayList<AlbumsModel> data) {
            // A null result keeps the previous list, and the spinner is still rebuilt from it.
            if (data != null) {
                listAlbums = data;
            }
            initSpinnerType();
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<AlbumsModel>> loader) {
        }
    };

    @Override
    public void showSort() {


        final Activity ctx = getActivity();
        final String[] entries = getResources().getStringArray(R.array.entries_media_sort_video);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        View alertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_list, null);
        ListView listView = (ListView) alertView.findViewById(R.id.grid);
        ArrayAdapter<String> adapter = new ArrayAdapter(ctx, android.R.layout.simple_list_item_single_choice, entries);
        // Captured before the dialog opens so the click handler can tell whether the sort actually
        // changed.
        final int oldPos = MySettings.sortPositionVideo;

        builder.setTitle(getString(R.string.order_video));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored even when it matches the old one; only the page reload
                // depends on a change.
                MySettings.instance.setCurrentSortVideo(ctx, position);

                if (oldPos != position) {

                    // The page is rebuilt only when the container currently shows a VideosMedia,
                    // using the album index and name last saved by the spinner.
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.conteiner);
                    if (fragment != null && fragment.getClass() == VideosMedia.class) {

                        int spinnerPosition = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_TYPE_VIDEO_INT", 0);
                        String name = MyUtils.getPrefString(getActivity(), "SPINNER_POSITION_TYPE_VIDEO_STRING", "");
                        Log.i("onItemSelected images", position + "\t" + name);
                        changePage(VideosMedia.createInstance(spinnerPosition, name));
                    }
                }
                alertDialog.dismiss();
            }
        });

        // Guards against a stored sort position beyond the entries, which would otherwise check a
        // row that does not exist.
        if (MySettings.sortPositionVideo < adapter.getCount()) {
            listView.setItemChecked(MySettings.sortPositionVideo, true);
        }
    }

    @Override
        public void onDestroy() {

            // Dropping the albums means a recreated view starts empty until the loader delivers
            // again.
            listAlbums = new ArrayList<>();
            super.onDestroy();
        }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The spinner is looked up in the view built by MainBase, so the super call must come
        // first.
        mTypeSpinner = (Spinner) v.findViewById(R.id.spinnerType);

        mMenuButton.setImageResource(R.drawable.ic_video);

        // initLoader reuses an existing loader with this id, and forceLoad makes it query again
        // each time the view is created; the saved state is passed as args but onCreateLoader
        // ignores it.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();

        return v;
    }


    /**
     * Runs after every finished load, replacing the adapter and listener each time.
     */
    protected void initSpinnerType() {
        SpinnerVideoAdapter mDataAdapter = new SpinnerVideoAdapter(getActivity(), listAlbums);
        mDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(mDataAdapter);

        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> listView, View view, int i, long id) {


                // The index and album name are saved together; VideosMedia treats index 0 as all
                // videos and any other index as a filter on this name.
                String name = ((AlbumsModel)listView.getItemAtPosition(i)).name;
                MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_TYPE_VIDEO_INT", i);
                MyUtils.putPrefString(getActivity(), "SPINNER_POSITION_TYPE_VIDEO_STRING", name);
                Log.i("onItemSelected images", i + "\t" + name);
                // Each selection replaces the page, including one caused by the setSelection calls
                // below.
                changePage(VideosMedia.createInstance(i, name));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Restores the last pick, falling back to the first entry when the album list has shrunk,
        // e.g. saved 5 with only 3 albums selects 0.
        int prefSpinnerPosition = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_TYPE_VIDEO_INT", 0);

        if (prefSpinnerPosition < mDataAdapter.getCount()) {
            mTypeSpinner.setSelection(prefSpinnerPosition);
        } else {
            mTypeSpinner.setSelection(0);
        }
    }
}
