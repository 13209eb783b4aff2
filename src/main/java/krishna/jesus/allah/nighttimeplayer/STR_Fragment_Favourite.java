/*
 * Shows the favourite rows of the marathi_status table in a vertical list and loads a banner ad
 * and an interstitial ad. onCreate sets up the toolbar and ads, then calls fill_category.
 * fill_category prepares the database, reads every row whose favourite flag is 1 into
 * STR_Favourite_Array objects, and binds them to the list. It also publishes that list through
 * STR_Favourite_Array.setArr2list so STR_Fragment_Favourite_Last can page through the same rows.
 * adcode decides where closing the interstitial leads.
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

public class STR_Fragment_Favourite extends Activity{

    /**
     * Holds the "data1" extra from the launching intent, or 0 when the extra is absent.
     */
    int intposition = 0;

    // toolbar object
    private Toolbar toolbar;

    // RecyclerView objects
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    SQLiteDatabase myDB;
    Cursor curser;

    //for ads
    private AdView mAdView;
    /**
     * Static, so every new instance of this screen replaces the one shared object in onCreate.
     */
    public static InterstitialAd mInterstitialAd;
    int ppp;
    /**
     * 1 means closing the interstitial opens STR_Fragment_Favourite_Last. 2, set by onBackPressed,
     * means it opens STR_SampleActivity and finishes. Any other value only reloads the ad.
     */
    int adcode=1;

    //ArrayList for all category title
    ArrayList<STR_Array_1> arrList = new ArrayList<STR_Array_1>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_recycle_view_favourite);

        // initiate toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            // add logo to toolbar
            toolbar.setLogo(R.drawable.icon70);
            toolbar.setTitle(R.string.app_name); // toolbar title is in strings.xml
            toolbar.setBackgroundColor(getResources().getColor( R.color.black_translucent ) );
            toolbar.getBackground().setAlpha( 0 );
        }

        //for Ads
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initialize the interstitial ad
        mInterstitialAd = new InterstitialAd(STR_Fragment_Favourite.this);
        // Set the ad unit ID for the interstitial ad
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Set an AdListener for the interstitial ad
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads first, so the next show has a fresh ad whichever branch follows.
                requestNewInterstitial();
                if(adcode == 1){
                Intent i2 = new Intent(STR_Fragment_Favourite.this,STR_Fragment_Favourite_Last.class);
                // With this flag, an existing detail screen in the task is brought forward rather
                // than a second one being stacked; this screen stays open beneath it.
                i2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i2);
                }
                if(adcode==2){
                    Intent i3 = new Intent(STR_Fragment_Favourite.this,STR_SampleActivity.class);
                    i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i3);
                    finish();
                }
            }
        });// End of for Ads

        // Load ads into Interstitial Ads
        requestNewInterstitial();

        //calling RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //calling Method
        fill_category();
    }

    private void fill_category() {


        //for Databasehelper
        STR_DataBaseHelper myDbHelper = new STR_DataBaseHelper(STR_Fragment_Favourite.this);

        try {

            // A failure here is only logged, and the code still goes on to open the database
            // below.
            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            ioe.printStackTrace();

        } finally {

            myDbHelper.close();

        }

        Intent i1 = getIntent();
        intposition = i1.getIntExtra("data1", 0);

        //Get the global ArrayList
        arrList = STR_Array_1.getArrlist();

        try {

            myDB = myDbHelper.openDataBase();

            ArrayList<STR_Favourite_Array> arrlist2 = new ArrayList<STR_Favourite_Array>();
            // Only rows whose favourite flag is 1 are listed. If no rows match, the adapter gets
            // an empty list.
            String select = "select * from marathi_status where favourite=1";

            Cursor cur = myDB.rawQuery(select, null);

            // The guard skips the do-while on an empty cursor, which would otherwise read a row
            // that does not exist.
            if (cur.getCount() > 0) {

                cur.moveToFirst();

                do {
                    int catId = cur.getInt(cur.getColumnIndex("cat_id"));
                    int rowId = cur.getInt(cur.getColumnIndex("status_id"));
                    String msg = cur.getString(cur.getColumnIndex("status"));
                    String Head = cur.getString(cur.getColumnIndex("head"));

                    // create a object of favorite array and sets the data
                    STR_Favourite_Array favdata =new STR_Favourite_Array();
                    favdata.setCat_id(catId);
                    favdata.setRow_id(rowId);
                    favdata.setMsgs(msg);
                    favdata.setHead(Head);

                    // Store them in arraylist
                    arrlist2.add(favdata);

                } while (cur.moveToNext());
            }
            cur.close();
            // Closing the helper after the rows are copied leaves myDB referring to a closed
            // database.
            myDbHelper.close();

            mAdapter = new STR__Adapter_Favourite(STR_Fragment_Favourite.this,arrlist2);
            // STR_Fragment_Favourite_Last reads this static list and indexes it with its "data2"
            // extra, so the list must be set before that screen opens.
            STR_Favourite_Array.setArr2list(arrlist2);
            mRecyclerView.setAdapter(mAdapter);

        } catch (SQLException sqle) {

            // Rethrown unchanged, so a query failure ends onCreate with the exception.
            throw sqle;
        }

    }

    @Override
    public void onBackPressed() {
        // Switches the ad listener to the STR_SampleActivity branch, although back opens that
        // screen directly and finishes here without showing an ad.
        adcode=2;

        Intent i3 = new Intent(STR_Fragment_Favourite.this,STR_SampleActivity.class);
        i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i3);
        finish();
    }

    // Method for Interstitial ads request
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loads into the static interstitial that the listener above reuses after each close.
        mInterstitialAd.loadAd(adRequest);
    }

}
