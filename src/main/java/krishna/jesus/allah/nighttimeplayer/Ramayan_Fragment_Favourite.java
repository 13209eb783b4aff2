/*
 * Lists every status flagged favourite = 1 across all categories, using the same database
 * preparation and ad setup as the category screen. Each row becomes a Ramayan_Array_Favourite that
 * goes to Ramayan_Adapter_Favourite and to that class's static list. When the interstitial closes,
 * adcode 1 opens Ramayan_Fragment_Favourite_Last and 2 returns to Ramayan_SampleActivity. Back
 * returns there directly and finishes this screen.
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

public class Ramayan_Fragment_Favourite extends Activity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    int ppp;
    SQLiteDatabase myDB;
    Cursor curser;
    private Toolbar toolbar;
    int intposition = 0;
    ArrayList<Ramayan_Array_1> arrList = new ArrayList<>();
    public static InterstitialAd mInterstitialAd;
    int adcode = 1;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_recycle_view_favourite);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may have no toolbar, in which case this setup is skipped; alpha 0 makes its
        // background fully transparent while the logo and title stay visible.
        if (toolbar != null) {
            toolbar.setLogo(R.drawable.icon70);
            toolbar.setTitle(R.string.app_name);
            toolbar.setBackgroundColor(getResources().getColor(R.color.black_translucent));
            toolbar.getBackground().setAlpha(0);
        }

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mAdView.loadAd(adRequest);


        // Separate from the category screen's static field, but it is likewise replaced on every
        // onCreate of this activity.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                // adcode 1 opens the favourite detail screen and keeps this activity beneath it;
                // REORDER_TO_FRONT reuses an instance already in the task.
                if (adcode == 1) {

                    Intent i = new Intent(Ramayan_Fragment_Favourite.this, Ramayan_Fragment_Favourite_Last.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                }
                if (adcode == 2) {
                    Intent i = new Intent(Ramayan_Fragment_Favourite.this, Ramayan_SampleActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    finish();
                }
            }
        });
        requestNewInterstitial();



        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        fill_category();
    }

    private void fill_category() {

        Ramayan_DataBaseHelper mydbhelper = new Ramayan_DataBaseHelper(this);


        try {
            // The database must be prepared before openDataBase; an IOException is only printed
            // and loading goes on.
            mydbhelper.createDataBase();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            mydbhelper.close();
        }

        //get intent
        intposition = getIntent().getIntExtra("data1", 0);
        arrList = Ramayan_Array_1.getArrlist();


        try {

            myDB = mydbhelper.openDataBase();
            ArrayList<Ramayan_Array_Favourite> arr = new ArrayList<>();
            String msg = "";
            int cat_id;
            String head = "";
            int row_id = 0;
            // Reads the flag written by FavData and RemFavData. The list is built only in
            // onCreate, so a flag changed while this screen is open shows up only after the
            // activity is created again.
            Cursor curser = myDB.rawQuery("select * from marathi_status where favourite=1", null);
            // With no favourites the cursor is empty, the loop is skipped and the adapter gets an
            // empty list.
            if (curser.getCount() > 0) {
                curser.moveToFirst();
                do {
                    Ramayan_Array_Favourite entry = new Ramayan_Array_Favourite();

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
            // holds no cursor.
            mydbhelper.close();

            mAdapter = new Ramayan_Adapter_Favourite(this, arr);
            // Replaces the shared favourite list with these entries, or with an empty list when
            // nothing is flagged.
            Ramayan_Array_Favourite.setArr2list(arr);
            mRecyclerView.setAdapter(mAdapter);


        } catch (SQLException sqle) {

            throw sqle;

        }
    }

    @Override
    public void onBackPressed() {
        // Marks back navigation for the close listener, though this method already navigates
        // without waiting for an ad.
        adcode = 2;
        Intent i = new Intent(Ramayan_Fragment_Favourite.this, Ramayan_SampleActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Each call starts a fresh load on the shared instance: once at creation and again after
        // every close.
        mInterstitialAd.loadAd(adRequest);
    }

}
