/*
 * Collects every row marked favourite across a fixed list of status tables and shows them in a
 * vertical list. onCreate prepares the database through DataBaseHelper and runs fill_category once
 * per table name while it is open. It then closes the database and hands the gathered list to both
 * Hindi_Adapter_Favourite and Hindi_Favourite_array's static holder. Each entry keeps its source
 * table, category id, message and status id.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class HindiFragment_Favourite extends Activity {

    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    int intposition = 0;
    SQLiteDatabase myDB;

    DataBaseHelper myDbHelper;
    Cursor curser;
    int ppp;



    ArrayList<Hindi_First_array> arrList = new ArrayList<Hindi_First_array>();
    ArrayList<Hindi_Favourite_array> arrayList2 = new ArrayList<Hindi_Favourite_array>();


    String[] tab_list;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_view_favourite);

        // Each name is placed straight into the query text, so every entry must be an existing
        // table with cat_id, status, status_id and favourite columns. The order here sets the
        // order of the shown list.
        tab_list = new String[]{"killer_status","faadu_status","love_status","unique_status","festival_status",
                "pyar_status","thought_status","unishay_status","marshay_status","enghn1_status","enghn2_status",
                "english_status","hindi_status","marathi_status","gujarati_status","punjabi_status","Kannad_status",
                "bangla_status","tamil_status","telugu_status","marwadi_status","tomane_status","joke1_status",
                "engjok_status","guj_status","bhojpuri_status","nepali_status","birth_status","religious_status",
                "fact_status","text_status","kidsstories_status"
        };

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {


            toolbar.setTitle(R.string.favourite);
            toolbar.setTitleTextColor(getResources().getColor(R.color.DarkPink));
            toolbar.setBackgroundColor(getResources().getColor(R.color.listcache));

            toolbar.getBackground().setAlpha(0);// 0 is fully transparent, 255 fully opaque

        }


        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // Tells RecyclerView that changes to its items will not change the size of the
        // RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);



        myDbHelper = new DataBaseHelper(this);

        try {
            // An IOException while preparing the database is ignored, and the helper is closed
            // either way before openDataBase opens it again.
            myDbHelper.createDataBase();
        } catch (IOException e) {
        } finally {
            myDbHelper.close();
        }

        myDB = myDbHelper.openDataBase();

        for (int j = 0; j < tab_list.length; j++) {
            fill_category(j);
        }
        // Closed only after every table has been read, because fill_category uses myDB.
        myDbHelper.close();
        for (Hindi_Favourite_array object : arrayList2) {
        }

        mAdapter = new Hindi_Adapter_Favourite(HindiFragment_Favourite.this, arrayList2);

        // The same list instance goes to the adapter and to the static holder, so both see
        // identical entries.
        Hindi_Favourite_array.setArr2list(arrayList2);

        mRecyclerView.setAdapter(mAdapter);

    }

    private void fill_category(int tableIndex) {
        try {
            int cat_id, status_id;
            String table_name;


            // Returns only rows whose favourite column equals the string '1'.
            Cursor cursor = myDB.rawQuery("select * from "+tab_list[tableIndex]+" where favourite = '1'", null);
            String status;
            int count = cursor.getCount();

            // The count check skips empty tables, where moveToFirst finds no row and the do-while
            // would read from nothing.
            if (count > 0) {

                cursor.moveToFirst();

                do {

                    cat_id = cursor.getInt(cursor.getColumnIndex("cat_id"));
                    status = cursor.getString(cursor.getColumnIndex("status"));
                    status_id = cursor.getInt(cursor.getColumnIndex("status_id"));
                    table_name = tab_list[tableIndex];


                    Hindi_Favourite_array entry = new Hindi_Favourite_array();
                    entry.setCat_id(cat_id);
                    entry.setMsgs(status);
                    entry.setRow_id(status_id);
                    // The table name is stored because cat_id and status_id alone do not say which
                    // table an entry came from.
                    entry.setTable_name(table_name);
                    arrayList2.add(entry);

                } while (cursor.moveToNext());


            }
            cursor.close();


        } catch (SQLException sqle) {

            // Rethrown unchanged, so a missing table or a failed query aborts onCreate.
            throw sqle;

        }

    }


    @Override
    public void onBackPressed() {

        // Back goes to SampleActivity, bringing an existing instance in this task forward if there
        // is one, and finishes this screen.
        Intent intents = new Intent(HindiFragment_Favourite.this, SampleActivity.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intents);
        finish();

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
