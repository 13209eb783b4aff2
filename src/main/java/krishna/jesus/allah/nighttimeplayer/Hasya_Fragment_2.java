/*
 * Shows the status messages of one category in a vertical RecyclerView, with the category picked
 * by the "data1" intent extra as an index into the list held by Hasya_Array_1. onCreate loads a
 * banner ad and an interstitial, sets up the list, then calls fill_category. fill_category
 * prepares the database through Hasya_DataBaseHelper, reads the category's rows and hands them
 * both to the adapter and to Hasya_Array_2's static list. adcode selects where closing the
 * interstitial leads: 1 opens Hasya_Fragment_Last, and 2 returns to Hasya_SampleActivity.
 * onBackPressed sets adcode to 2.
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


public class Hasya_Fragment_2 extends Activity {

	int intposition = 0;
	private AdView mAdView;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	SQLiteDatabase myDB;
	Cursor curser;
	private Toolbar toolbar2;// Declaring the Toolbar Object

	int ppp;

	int adcode=1;

	/**
	 * Static, so each onCreate of this class replaces the one instance that all code referring to
	 * it sees, along with the listener bound to that activity.
	 */
	public static InterstitialAd mInterstitialAd;
	
	/**
	 * Starts empty and is replaced in fill_category by the shared list from Hasya_Array_1.
	 */
	ArrayList<Hasya_Array_1> arrList=new ArrayList<Hasya_Array_1>();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_recycle_view_second);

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
				// Loads a fresh ad right away so that a later show has content ready.
				requestNewInterstitial();

				if (adcode==1){
					Intent i = new Intent(Hasya_Fragment_2.this,Hasya_Fragment_Last.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
				if (adcode==2){
					Intent i = new Intent(Hasya_Fragment_2.this,Hasya_SampleActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);

					finish();

				}


			}
		});

		requestNewInterstitial();

		//--------------------------------------------------------------------------------------------


		
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view2);

		mRecyclerView.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);

		fill_category();
	}
	
	private void fill_category()
	{
		
		Hasya_DataBaseHelper myDbHelper = new Hasya_DataBaseHelper(this);
		 
        try {
 
            // The helper is closed in finally whether or not the copy succeeds, and openDataBase
            // reopens it below.
            myDbHelper.createDataBase();
 
        } catch (IOException ioe) {
 
            ioe.printStackTrace();
 
        }finally{
        	
        	myDbHelper.close();
        }

		// Defaults to 0 when the extra is absent, which selects the first category.
		intposition = getIntent().getIntExtra("data1", 0);
		arrList=Hasya_Array_1.getArrlist();
		// null when Android restarted the process on this screen: it closes, back to the screen below.
		if (arrList == null) {
			finish();
			return;
		}



		// An intposition outside 0..size-1 throws IndexOutOfBoundsException here.
		int catId = arrList.get(intposition).getCat_id();

		try {

			myDB = myDbHelper.openDataBase();

			ArrayList<Hasya_Array_2> arr = new ArrayList<Hasya_Array_2>();

			// catId is an int joined into the SQL text, so catId 3 gives "select * from
			// marathi_status where cat_id=3".
			Cursor cursor = myDB.rawQuery("select * from marathi_status where cat_id=" + catId, null);

			int recordCount = cursor.getCount();

			// With zero rows the loop is skipped and the adapter gets an empty list. moveToFirst
			// is needed because the do body reads the row before moveToNext is first tested.
			if (recordCount>0) {

				cursor.moveToFirst();
				do {

					int CatID = cursor.getInt(cursor.getColumnIndex("cat_id"));
					int RowID = cursor.getInt(cursor.getColumnIndex("status_id"));
					String Msgs = cursor.getString(cursor.getColumnIndex("status"));
					String Head = cursor.getString(cursor.getColumnIndex("head"));

					Hasya_Array_2 obj = new Hasya_Array_2();

					obj.setCat_id(CatID);
					obj.setRow_id(RowID);
					obj.setMsgs(Msgs);
					obj.setHead(Head);

					arr.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
			myDbHelper.close();

			mAdapter = new Hasya_Adapter_2(Hasya_Fragment_2.this,arr);

			// Stores the same list object that the adapter shows, so positions in the RecyclerView
			// match indexes in the shared list.
			Hasya_Array_2.setArr2list(arr);
			mRecyclerView.setAdapter(mAdapter);

		}
		catch (SQLException sqle){ throw sqle; }
		
		
	}
	
	@Override
	public void onBackPressed() {


		// Set before leaving, so that a later onAdClosed on this listener takes the back path and
		// does not open Hasya_Fragment_Last.
		adcode=2;

		Intent i = new Intent(Hasya_Fragment_2.this,Hasya_SampleActivity.class);
		// Brings an existing Hasya_SampleActivity in the task to the front rather than stacking a
		// new one.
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
