/*
 * Builds the category grid. The bundled database is prepared, and each row of marathi_cat becomes
 * a Ramayan_Array_1 carrying its id, image and the number of its statuses. The list goes both to a
 * two-column RecyclerView adapter and to a static slot on Ramayan_Array_1. Ramayan_Fragment_2
 * later indexes that static list by position, so this fragment must have loaded before a category
 * screen opens.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class Ramayan_Fragment_1 extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;



    SQLiteDatabase myDB;
    Cursor curser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hindi_recycle_view_first, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // The number of Columns

        mLayoutManager  = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Loads synchronously before the view is returned, so the grid already has its adapter by
        // its first layout.
        fill_category();
        return view;
    }

    public void FragmentTasks() {
    }

    private void fill_category() {

        Ramayan_DataBaseHelper mydbhelper = new Ramayan_DataBaseHelper(getActivity());


        try {
            // createDataBase must run before openDataBase so that the prebuilt file is in place;
            // an IOException is only printed and loading continues.
            mydbhelper.createDataBase();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // The helper is closed once preparation ends and is reopened just below through
            // openDataBase.
            mydbhelper.close();
        }

        try {

            myDB = mydbhelper.openDataBase();
            ArrayList<Ramayan_Array_1> arr = new ArrayList<>();
                int cat_id=0;
                String img="";
            Cursor curser = myDB.rawQuery("select * from marathi_cat", null);
            if (curser.getCount() > 0) {
                curser.moveToFirst();
                do {
                    Ramayan_Array_1 category = new Ramayan_Array_1();

                    cat_id = curser.getInt(curser.getColumnIndex("cat_id"));
                    img = curser.getString(curser.getColumnIndex("img"));
                    // Runs one extra count query per category, each on its own readable handle;
                    // with 8 categories that makes 9 queries in all.
                    int count=mydbhelper.getCatCount("marathi_status",cat_id);
                    category.setCat_id(cat_id);
                    category.setImg(img);
                    category.setCat_count(count);
                    arr.add(category);


                } while (curser.moveToNext());
            }
            curser.close();
            mydbhelper.close();

            mAdapter = new Ramayan_Adapter_1(getActivity(),arr);
            // Must be set before Ramayan_Fragment_2 starts, since that screen looks up a category
            // by the data1 position in this list.
            Ramayan_Array_1.setArrlist(arr);
            mRecyclerView.setAdapter(mAdapter);

        } catch (SQLException sqle) {

            throw sqle;

        }
    }



}
