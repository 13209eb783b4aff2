/*
 * Shows the statuses of one category. It takes the data1 position from the intent, finds the
 * category id in the static list that Ramayan_Fragment_1 filled, and loads that category's rows
 * from marathi_status into SMS_Array_2 entries. The entries go to Ramayan_Adapter_2 and to the
 * static SMS_Array_2 list. A banner ad loads at start and an interstitial is kept loading. adcode
 * tells the interstitial's close listener where to go next: Ramayan_Fragment_Last for 1,
 * Ramayan_SampleActivity for 2. Back returns to Ramayan_SampleActivity and finishes this screen.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class Ramayan_Fragment_2 extends Activity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    int ppp;
    SQLiteDatabase myDB;
    Cursor curser;
    private Toolbar toolbar2;
    int intposition = 0;
    ArrayList<Ramayan_Array_1> arrList = new ArrayList<>();
    /**
     * Static, so classes outside this activity can reach it; each onCreate replaces it with one
     * bound to the new activity.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Stays 1 until Back is pressed and then becomes 2; only the interstitial close listener reads
     * it.
     */
    int adcode = 1;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_recycle_view_second);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad before navigating, so the shared instance has another
                // ad on the way after every close.
                requestNewInterstitial();
                // With adcode 1 the detail screen is brought forward and this activity stays on
                // the stack beneath it.
                if (adcode == 1) {

                    Intent i = new Intent(Ramayan_Fragment_2.this, Ramayan_Fragment_Last.class);
                    // REORDER_TO_FRONT brings an existing Ramayan_Fragment_Last in the task to the
                    // front instead of stacking a second copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                }
                if (adcode == 2) {
                    Intent i = new Intent(Ramayan_Fragment_2.this, Ramayan_SampleActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    finish();
                }
            }
        });
        // The first load is requested only after the listener is attached, so every close is
        // handled.
        requestNewInterstitial();



        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view2);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        fill_category();
    }

    private void fill_category() {

        Ramayan_DataBaseHelper mydbhelper = new Ramayan_DataBaseHelper(this);


        try {
            mydbhelper.createDataBase();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            mydbhelper.close();
        }

        //get intent
        intposition = getIntent().getIntExtra("data1", 0);
        // Depends on Ramayan_Fragment_1 having filled the static list in this process (null after
        // Android restarted the process on this screen, which then closes, back to the grid).
        // "data1" defaults to 0, the first category, and must be a position inside that list.
        arrList = Ramayan_Array_1.getArrlist();
        if (arrList == null) {
            finish();
            return;
        }
        // For example, data1 = 3 picks the fourth grid entry, and its cat_id filters the query
        // below.
        int cid = arrList.get(intposition).getCat_id();

        try {

            myDB = mydbhelper.openDataBase();
            ArrayList<SMS_Array_2> arr = new ArrayList<>();
            String msg = "";
            int cat_id;
            String head = "";
            int row_id = 0;
            // status_id is kept as the entry's row id, the key the favourite methods of
            // Ramayan_DataBaseHelper update by.
            Cursor curser = myDB.rawQuery("select * from marathi_status where cat_id =" + cid, null);
            if (curser.getCount() > 0) {
                curser.moveToFirst();
                do {
                    SMS_Array_2 entry = new SMS_Array_2();

                    cat_id = curser.getInt(curser.getColumnIndex("cat_id"));
                    row_id = curser.getInt(curser.getColumnIndex("status_id"));
                    msg = curser.getString(curser.getColumnIndex("status"));
                    head = curser.getString(curser.getColumnIndex("head"));

                    entry.setCat_id(cat_id);
                    entry.setRow_id(row_id);
                    entry.setMsgs(msg);
                    entry.setHead(head);
                    arr.add(entry);


                } while (curser.moveToNext());
            }
            curser.close();
            // Every value is copied into the entries before the helper closes, so the adapter
            // needs no open cursor.
            mydbhelper.close();

            mAdapter = new Ramayan_Adapter_2(this, arr);
            // Replaces the shared SMS_Array_2 list with this category's entries.
            SMS_Array_2.setArr2list(arr);
            mRecyclerView.setAdapter(mAdapter);


        } catch (SQLException sqle) {

            throw sqle;

        }
    }

    @Override
    public void onBackPressed() {
        // Marks back navigation for the close listener; the navigation itself happens right here
        // without waiting for an ad.
        adcode = 2;
        Intent i = new Intent(Ramayan_Fragment_2.this, Ramayan_SampleActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
