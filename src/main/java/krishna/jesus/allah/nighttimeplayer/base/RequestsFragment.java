/*
 * Base for list and grid fragments that load their items of type T through a LoaderManager.
 * onCreate builds a centered progress spinner and a tap-to-retry error label once, and
 * onCreateView adds both to each newly inflated root together with the grid. Subclasses supply the
 * loader callbacks and may change the layout, and a tap on an item passes the whole list and the
 * tapped position to runPlayer.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.LoaderManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;

public abstract class RequestsFragment<T> extends DBFragment implements AdapterView.OnItemClickListener {
    /**
     * Grows by MySettings.ITEMS_COUNT on each setCountItems call.
     */
    protected volatile int countItems;




    protected boolean isForceLoad;

    protected String id;
    private View rootView;
    protected ProgressBar progress;
    protected RelativeLayout.LayoutParams lp;
    protected AbsListView grid;
    protected int layout;
    protected int limit = 1000;

    protected TextView failLoad;

    protected static int LOADER_ID_STATIC = 1234567;
    protected Class<?> clz = getClass();
    /**
     * Taken from the subclass's simple name, so each subclass gets its own loader id; subclasses
     * with the same simple name share one.
     */
    protected int LOADER_ID = clz.getSimpleName().hashCode();

    protected ArrayList<T> list = new ArrayList<T>();
    protected String query = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progress = new ProgressBar(getActivity());

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progress.setLayoutParams(lp);

        failLoad = new TextView(getActivity());
        failLoad.setText(R.string.dialog_fail_load);
        failLoad.setTextColor(getResources().getColor(R.color.white));
        failLoad.setPadding(20, 10, 20, 10);
        failLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        failLoad.setBackgroundResource(R.color.red);
        failLoad.setLayoutParams(lp);
        failLoad.setVisibility(View.GONE);
        // Tapping the error label hides it and restarts the loader with a forced load.
        failLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failLoad.setVisibility(View.GONE);
                getLoaderManager().restartLoader(LOADER_ID, null, getLoader()).forceLoad();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getActivity().getLoaderManager().restartLoader(LOADER_ID, null, getLoader()).forceLoad();
    }

    protected abstract LoaderManager.LoaderCallbacks<List<T>> getLoader();


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        runPlayer((List) list, i);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutID(), container, false);

        // failLoad and progress outlive each view, and addView rejects a view that already has a
        // parent. So the old root is emptied before both are added to the new one.
        ViewGroup tempParent = (ViewGroup) failLoad.getParent();
        if (tempParent != null) {
            tempParent.removeAllViews();
          }

        ((ViewGroup) rootView).addView(failLoad);

        ((ViewGroup) rootView).addView(progress);

        // Layouts must be a ViewGroup containing an AbsListView with id grid.
        grid = (AbsListView) rootView.findViewById(R.id.grid);

        // The fragment is the item click listener.
        grid.setOnItemClickListener(this);

        return rootView;
    }

    public int getCountItems() {
        return countItems;
    }

    public String getIds() {
        return id;
    }

    /**
     * Each call adds one page of ITEMS_COUNT; for example, ITEMS_COUNT 50 takes countItems from 0
     * to 50, then to 100.
     */
    public void setCountItems() {
        this.countItems += MySettings.ITEMS_COUNT;
    }

    protected void onLoadFinishedHook(List<T> data) {
    }

    public String getQuery() {
        return query;
    }

    /**
     * Subclasses can override this, but the layout must still have a ViewGroup root and an
     * AbsListView with the id grid.
     */
    protected int getLayoutID(){
        return R.layout.fragment_list;
    }

}
