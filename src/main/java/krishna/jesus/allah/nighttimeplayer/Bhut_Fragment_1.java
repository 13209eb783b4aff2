/*
 * Builds the story list page: onCreateView inflates the layout, gives the RecyclerView a
 * LinearLayoutManager and then calls fill_category. fill_category turns every row of the "data"
 * table into a Bhut_Array_1 and shows the rows through Bhut_Adapter_1. It also stores the same
 * list through Bhut_Array_1.setArrlist, which Bhut_Fragment_Last reads from by index.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class Bhut_Fragment_1 extends Fragment {
    Cursor curser;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    SQLiteDatabase myDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout=inflater.inflate(R.layout.hindi_recycle_view_first,container,false);
        // mRecyclerView must be assigned here, before fill_category runs, because fill_category
        // ends by setting the adapter on it.
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Runs the whole database read on the calling thread before the view is returned, so a
        // large table delays showing the page.
        fill_category();

        return layout;
    }

    public void FragmentTasks(){

    }

    /**
     * Two phases: createDataBase on a helper that is then closed, and afterwards openDataBase on
     * the same helper for the query.
     */
    private void fill_category() {
        Bhut_DataBaseHelper myDbHelper = new Bhut_DataBaseHelper(getActivity());

        try {

            myDbHelper.createDataBase();

        } catch (IOException ioe) {
            // An IOException is only printed, so the method still goes on to open and query the
            // database.
            ioe.printStackTrace();
        } finally {

            myDbHelper.close();
        }

        try {

            myDB = myDbHelper.openDataBase();
            ArrayList<Bhut_Array_1> arr = new ArrayList<Bhut_Array_1>();

            // Columns are looked up by name ("_id", "title", "content") rather than by position.
            Cursor c1 = myDB.rawQuery("select * from data ", null);

            // On an empty table the loop is skipped, and an empty list still reaches the adapter
            // and the shared store.
            if (c1.getCount() > 0) {
                c1.moveToFirst();

                do {
                    int cat_id = c1.getInt(c1.getColumnIndex("_id"));
                    String cat_name = c1.getString(c1.getColumnIndex("title"));
                    String cat_discription = c1.getString(c1.getColumnIndex("content"));

                    Bhut_Array_1 story = new Bhut_Array_1();
                    story.setCat_id(cat_id);
                    story.setCat_name(cat_name);
                    story.setDiscription(cat_discription);
                    arr.add(story);

                } while (c1.moveToNext());
            }
            c1.close();
            myDbHelper.close();

            mAdapter = new Bhut_Adapter_1(getActivity(), arr);
            // The stored list is the same ArrayList the adapter holds.
            Bhut_Array_1.setArrlist(arr);
            mRecyclerView.setAdapter(mAdapter);
        } catch (SQLException sqle) {
            // A SQLException is rethrown unchanged, so it propagates out of onCreateView.
            throw sqle;
        }

    }
}
