/*
 * Top-level image screen with a bucket spinner and a sort dialog. onCreateView starts a loader
 * that reads the image albums through SqlLoader; when it finishes, initSpinnerType fills the
 * spinner and restores the saved entry. Picking an entry stores its position and name in
 * preferences and swaps the page for ImagesMedia.createInstance with those values. showSort saves
 * the chosen sort and, when it changed and an ImagesMedia page is shown, rebuilds that page from
 * the same preferences so the new order applies.
 */
package krishna.jesus.allah.nighttimeplayer.image;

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
import krishna.jesus.allah.nighttimeplayer.adapter_spinner.SpinnerImageAdapter;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.MainBase;
import krishna.jesus.allah.nighttimeplayer.loader.SqlLoader;
import krishna.jesus.allah.nighttimeplayer.model.AlbumsModel;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class MainImage extends MainBase {

    private static final int LOADER_INIT_ID = "MainImage".hashCode();
    /**
     * Starts empty so the spinner can still be built when the loader delivers null.
     */
    private ArrayList<AlbumsModel> listAlbums = new ArrayList<>();


    @Override
    public void showSort() {
        final Activity context = getActivity();
        String[] entries = getResources().getStringArray(R.array.entries_media_sort_image);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rowList = LayoutInflater.from(context).inflate(R.layout.fragment_list, null);
        ListView lv = (ListView) rowList.findViewById(R.id.grid);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_list_item_single_choice,
                entries);
        // Captured before the choice is saved, so the listener can tell whether the sort really
        // changed.
        final int oldPos = MySettings.sortPositionImage;
        builder.setTitle(getString(R.string.order_photo));

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // The dialog reference is final so the item listener can close it after a choice.
        final AlertDialog alert = builder.setView(rowList).create();
        alert.show();
        lv.setAdapter(arrayAdapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                Log.i("onItemClick()", "onItemClick()");
                // The choice is saved even when it equals the old one; only the page reload
                // depends on a change.
                MySettings.instance.setCurrentSortImage(context, which);
                if (oldPos != which) {

                    // Reload the image list only if it is the page currently shown.
                    Fragment frag = getFragmentManager().findFragmentById(R.id.conteiner);
                    if (frag != null) {
                        Class fragmentClass = frag.getClass();
                        // Exact class match: a subclass page such as ByAlbumImages is not rebuilt
                        // here.
                        if (fragmentClass == ImagesMedia.class) {
                            // Position and name come from the keys the spinner listener writes, so
                            // the rebuilt page keeps the same bucket.
                            int position = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_TYPE_IMAGE_INT", 0);
                            String name = MyUtils.getPrefString(getActivity(), "SPINNER_POSITION_TYPE_IMAGE_STRING", "");
                            Log.i("onItemSelected images", which + "\t" + name);
                            changePage(ImagesMedia.createInstance(position, name));
                        }
                    }
                }
                alert.dismiss();
            }
        });
        int oldItem = MySettings.sortPositionImage;
        // Guards against a saved sort index beyond the current entry list.
        if (oldItem < arrayAdapter.getCount())
            lv.setItemChecked(MySettings.sortPositionImage, true);
    }


    @Override
    public void onDestroy() {
        listAlbums = new ArrayList<>();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mMenuButton.setImageResource(R.drawable.ic_photos);
        mTypeSpinner = (Spinner) mRootView.findViewById(R.id.spinnerType);

        // initLoader alone would hand back an existing loader's cached albums; forceLoad makes it
        // query again each time the view is built.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();

        return mRootView;
    }

    private LoaderManager.LoaderCallbacks<ArrayList<AlbumsModel>> loaderCallback = new LoaderManager.LoaderCallbacks<ArrayList<AlbumsModel>>() {

        @Override
        public Loader<ArrayList<AlbumsModel>> onCreateLoader(int id, Bundle args) {
            // The loader gets the application context rather than the activity.
            return SqlLoader.initImagesAlbums(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<AlbumsModel>> loader, ArrayList<AlbumsModel> data) {
            // Null data keeps the previous list, so the spinner is rebuilt from it.
            if (data != null) {
                listAlbums = data;
            }
            initSpinnerType();
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<AlbumsModel>> loader) {

        }
    };

    protected void initSpinnerType() {
        SpinnerImageAdapter adapter = new SpinnerImageAdapter(getActivity(), listAlbums);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(adapter);

        // The selection set below is delivered to this listener, which is what puts the first
        // image page on screen.
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AlbumsModel albumsModel = (AlbumsModel) parent.getItemAtPosition(position);
                String name = albumsModel.name;
                // These two values are read back by showSort to rebuild the page.
                MyUtils.putPrefInt(getActivity(), "SPINNER_POSITION_TYPE_IMAGE_INT", position);
                MyUtils.putPrefString(getActivity(), "SPINNER_POSITION_TYPE_IMAGE_STRING", name);
                Log.i("onItemSelected images", position + "\t" + name);
                changePage(ImagesMedia.createInstance(position, name));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int restoreSpinnerPosition = MyUtils.getPrefInt(getActivity(), "SPINNER_POSITION_TYPE_IMAGE_INT", 0);
        // A saved position past the end, such as 5 when only 3 albums load, falls back to the
        // first entry.
        if (restoreSpinnerPosition < adapter.getCount()) {
            mTypeSpinner.setSelection(restoreSpinnerPosition);
        } else {
            mTypeSpinner.setSelection(0);
        }

    }

}
