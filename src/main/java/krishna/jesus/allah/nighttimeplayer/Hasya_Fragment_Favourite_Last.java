package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Shows one favourite at a time from the list shared by Hasya_Fragment_Favourite. It has share,
 * WhatsApp, copy and next/previous controls.
 */
public class Hasya_Fragment_Favourite_Last extends Activity {


	TextView txt;
	private AdView mAdView;
	SQLiteDatabase myDB;
	Cursor curser;
	ImageView img1,img2;

	ImageView btnwatsapp,btncopy,btnshare;
	ImageView btnnext,btnprevious;

	int index;
	private ClipboardManager myClipboard;
	private ClipData myClip;

    int pos = 0;
	int adcode=1;

	private Toolbar toolbar;// Declaring the Toolbar Object


	public InterstitialAd mInterstitialAd;


	Hasya_DataBaseHelper db;

	ArrayList<Hasya_Array_Favourite> arr_t = new ArrayList<Hasya_Array_Favourite>();

	int position=0;

	TextView texhead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_hasya_last_view_favourite);

		// Index of the first favourite to show, defaulting to 0. It is not range-checked, so a
		// value past the end of the list throws at the first setText below.
		index = getIntent().getIntExtra("data2", 0);


		toolbar = (Toolbar) findViewById(R.id.toolbar);// Attaching the layout to the toolbar object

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

				// Only adcode 2 navigates. With the default 1, closing the ad leaves this screen
				// as it is.
				if (adcode==2){
					Intent i = new Intent(Hasya_Fragment_Favourite_Last.this,Hasya_Fragment_Favourite.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);

					finish();

				}


			}
		});

		requestNewInterstitial();

		//--------------------------------------------------------------------------------------------

        /*---------------- PACK TO WATSAPP AND SHARE TEXT CODE ------------------------------*/

		btnshare = (ImageView)findViewById(R.id.btnshare);
		btnshare.setOnClickListener(new View.OnClickListener() {




			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Sends whatever message is on screen, including one reached with next/previous.
				sendIntent.putExtra(Intent.EXTRA_TEXT, txt.getText().toString());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share Via"));


			}
		});

		btnwatsapp  = (ImageView)findViewById(R.id.btnwhatsup);
		btnwatsapp.setOnClickListener(new View.OnClickListener() {




			@Override
			public void onClick(View v) {
				PackageManager pm = getPackageManager();
				try {

					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String text = txt.getText().toString();
					pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
					//Check if package exists or not. If not then code
					//in catch block will be called
					waIntent.setPackage("com.whatsapp");

					waIntent.putExtra(Intent.EXTRA_TEXT, text);
					// With the package set, the chooser offers only WhatsApp.
					startActivity(Intent.createChooser(waIntent, "Share with"));

				} catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});


		/*----------------- COPY CONTENT TO CLIPBOARD ----------------------------------------*/

		myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

		btncopy  = (ImageView)findViewById(R.id.btncopy);
		btncopy.setOnClickListener(new View.OnClickListener() {




			@Override
			public void onClick(View v) {
				String text = txt.getText().toString();
				myClip = ClipData.newPlainText("text", text);
				myClipboard.setPrimaryClip(myClip);

				Toast.makeText(getApplicationContext(), "Text Copied",
						Toast.LENGTH_SHORT).show();


			}
		});


	/*---------- CODE FOR NEXT PREVIOUS BUTTON STATUS  -----------------------------*/

		btnnext = (ImageView)findViewById(R.id.btnright);
		btnnext.setOnClickListener(new View.OnClickListener() {




			@Override
			public void onClick(View v) {

				// Keeps index within 0..size-1. With 5 items, a press at index 4 only logs.
				if(index < arr_t.size()-1 ) {
					index = index + 1;
					txt.setText(arr_t.get(index).getMsgs());
					texhead.setText(arr_t.get(index).getHead());
				} else{
					Log.d("TAG", "Reached Last Record");
				}


			}
		});


		btnprevious = (ImageView)findViewById(R.id.btnleft);

		btnprevious.setOnClickListener(new View.OnClickListener() {




			@Override
			public void onClick(View v) {

				// Stops at index 0 so get is never called with -1.
				if(index > 0) {
					index = index - 1;
					txt.setText(arr_t.get(index).getMsgs());
					texhead.setText(arr_t.get(index).getHead());
				}else{
					Log.d("TAG", "Reach First Record");
				}


			}
		});


		// The click listeners above read txt and texhead. This works because no click can arrive
		// before onCreate returns, and by then both are set.
		txt = (TextView) findViewById(R.id.txt3);
		texhead = (TextView) findViewById(R.id.texhead);
		Typeface myfont = Typeface.createFromAsset(getAssets(), "fancyfont.ttf");
		txt.setTypeface(myfont);
		texhead.setTypeface(myfont);

		// Replaces the empty initial list with the shared one. An empty shared list makes get(index)
		// throw; it is null after Android restarted the process on this screen, which then closes,
		// back to the favourites list.
		arr_t = Hasya_Array_Favourite.getArr2list();
		if (arr_t == null) {
			finish();
			return;
		}

		txt.setText(arr_t.get(index).getMsgs());
		texhead.setText(arr_t.get(index).getHead());

		// Lets text longer than the view scroll inside it.
		txt.setMovementMethod(new ScrollingMovementMethod());

	}

	//-----------------AD INTIATION CODE ---------------------------------------------------//

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}



	@Override
	public void onBackPressed() {


		adcode=2;

		// Back returns to the favourites list, reusing its running instance, and finishes this
		// one.
		Intent i = new Intent(Hasya_Fragment_Favourite_Last.this,Hasya_Fragment_Favourite.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);

		finish();




	}

}
