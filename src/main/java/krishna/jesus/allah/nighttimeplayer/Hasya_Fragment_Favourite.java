/*
 * Lists every status row marked as favourite in a RecyclerView, loading a banner ad and an
 * interstitial ad the same way as the category screen. onCreate styles the toolbar when the layout
 * has one, sets up the ads and the list, then calls fill_category. fill_category prepares the
 * database, collects the rows with favourite=1 and publishes them to the adapter and to
 * Hasya_Array_Favourite's static list. Hasya_Fragment_Favourite_Last reads that static list and
 * indexes it with its "data2" extra. adcode decides whether closing the interstitial opens that
 * detail screen (1) or goes back to Hasya_SampleActivity (2).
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


public class Hasya_Fragment_Favourite extends Activity {

	int intposition = 0;
	private AdView mAdView;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	SQLiteDatabase myDB;
	Cursor curser;
	private Toolbar toolbar;// Declaring the Toolbar Object

	int ppp;

	int adcode=1;

	/**
	 * Static and shared across instances, and replaced on every onCreate of this class.
	 */
	public static InterstitialAd mInterstitialAd;
	
	ArrayList<Hasya_Array_1> arrList=new ArrayList<Hasya_Array_1>();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_recycle_view_favourite);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);// Attaching the layout to the toolbar object

		// findViewById returns null when the layout has no view with this id, so styling is
		// skipped in that case.
		if (toolbar != null) {
			toolbar.setLogo(R.drawable.icon70);

			toolbar.setTitle(R.string.app_name);// Setting the title


			toolbar.setBackgroundColor(getResources().getColor(R.color.black_translucent));// Setting the background color of the toolbar


			toolbar.getBackground().setAlpha(0);//0 for transparent background and 255 for opaque
		}

		//----------------- AD CODE --------------------------------------------//	

		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// ----- This code is for ad initialization --------------------
		mInterstitialAd = new InterstitialAd(this);
		// ------- Ad unit ID to initializeAd -----------------------
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		// Called when the interstitial ad is closed ---------
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();

				if (adcode==1){
					// This intent carries no "data2" extra, so a newly created
					// Hasya_Fragment_Favourite_Last falls back to index 0.
					Intent i = new Intent(Hasya_Fragment_Favourite.this,Hasya_Fragment_Favourite_Last.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
				if (adcode==2){
					Intent i = new Intent(Hasya_Fragment_Favourite.this,Hasya_SampleActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);

					finish();

				}


			}
		});

		// The first load happens here, after the listener is set, so the reload in onAdClosed
		// always has a listener in place.
		requestNewInterstitial();

		//--------------------------------------------------------------------------------------------


		
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

		mRecyclerView.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);

		fill_category();
	}
	
	private void fill_category()
	{
		
		Hasya_DataBaseHelper myDbHelper = new Hasya_DataBaseHelper(this);
		 
        try {
 
            myDbHelper.createDataBase();
 
        } catch (IOException ioe) {
 
            ioe.printStackTrace();
 
        }finally{
        	
        	myDbHelper.close();
        }

		// The category index and the shared category list are read here, but the favourites query
		// below does not filter by category.
		intposition = getIntent().getIntExtra("data1", 0);
		arrList=Hasya_Array_1.getArrlist();

		try {

			myDB = myDbHelper.openDataBase();

			ArrayList<Hasya_Array_Favourite> arr = new ArrayList<Hasya_Array_Favourite>();


            // Matches rows with favourite equal to 1 in every category. If none match, the list
            // stays empty.
            Cursor cursor = myDB.rawQuery("select * from marathi_status where favourite=1",null);

			int recordCount = cursor.getCount();

			if (recordCount>0) {

				// moveToFirst must come before the do-while because the body reads a row before
				// moveToNext is tested.
				cursor.moveToFirst();
				do {

					int CatID = cursor.getInt(cursor.getColumnIndex("cat_id"));
					int RowID = cursor.getInt(cursor.getColumnIndex("status_id"));
					String Msgs = cursor.getString(cursor.getColumnIndex("status"));
					String Head = cursor.getString(cursor.getColumnIndex("head"));

					Hasya_Array_Favourite obj = new Hasya_Array_Favourite();

					obj.setCat_id(CatID);
					obj.setRow_id(RowID);
					obj.setMsgs(Msgs);
					obj.setHead(Head);

					arr.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
			// The helper is closed only after the cursor is closed, because the rows are read
			// while the database is open.
			myDbHelper.close();

			mAdapter = new Hasya_Adapter_Favourite(Hasya_Fragment_Favourite.this,arr);

			// Hasya_Fragment_Favourite_Last reads this list through getArr2list. Its "data2" index
			// is therefore a position in this list, and an empty list makes that screen's first
			// lookup throw.
			Hasya_Array_Favourite.setArr2list(arr);
			mRecyclerView.setAdapter(mAdapter);

		}
		catch (SQLException sqle){ throw sqle; }
		
		
	}
	
	@Override
	public void onBackPressed() {


		// Set before leaving, so that a later onAdClosed on this listener goes back to
		// Hasya_SampleActivity and does not open the detail screen.
		adcode=2;

		Intent i = new Intent(Hasya_Fragment_Favourite.this,Hasya_SampleActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);

		finish();


	}

	//-----------------AD INTIATION CODE ---------------------------------------------------//

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}



}
