/*
 * Shows the marathi_cat categories as a vertical list. onCreateView inflates the layout and gives
 * the RecyclerView a linear layout manager, then calls fill_category. fill_category makes sure
 * str.sqlite is in place, reads every category row into STR_Array_1 objects and hands them to
 * STR_Adapter_1. The same list is stored in STR_Array_1's static field, and STR_Fragment_2 picks
 * its category from it by the "data1" index.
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

public class STR_Fragment_1 extends Fragment
{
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
        View view = inflater.inflate(R.layout.hindi_recycle_view_first, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        fill_category();
        return view;
    }


    private void fill_category() {

        STR_DataBaseHelper myDbHelper = new STR_DataBaseHelper(getActivity());
        try {

            // createDataBase copies the asset database on first use; an IOException is only
            // printed, so openDataBase below still runs, and the finally closes the helper before
            // it is opened again.
            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            ioe.printStackTrace();
        } finally {
            myDbHelper.close();
        }
        try {
            myDB = myDbHelper.openDataBase();
            ArrayList<STR_Array_1> arrlist = null;
            arrlist = new ArrayList<>();
            Cursor cur = myDB.rawQuery("select * from marathi_cat", null);
            // With an empty table the loop is skipped, since the do/while would read a row before
            // checking moveToNext; the adapter then gets an empty list.
            if (cur.getCount() > 0) {
                cur.moveToFirst();

                do {

                    int cat_id = cur.getInt(cur.getColumnIndex("cat_id"));
                    String cat_name = cur.getString(cur.getColumnIndex("cat_name"));
                    String img = cur.getString(cur.getColumnIndex("img"));
                    STR_Array_1 objArr = new STR_Array_1();
                    objArr.setCat_id(cat_id);
                    objArr.setCat_name(cat_name);
                    objArr.setImg(img);
                    arrlist.add(objArr);
                } while (cur.moveToNext());
            }
            cur.close();
            myDbHelper.close();
            mAdapter = new STR_Adapter_1(getActivity(), arrlist);
            // The same list instance goes to both the adapter and STR_Array_1.setArrlist.
            STR_Array_1.setArrlist(arrlist);
            mRecyclerView.setAdapter(mAdapter);


        } catch (SQLException e) {
            throw e;
        }


    }

}
