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

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one status at a time from STR_Array_2's shared list. The favourite button reads and writes
 * the favourite flag of that row in marathi_status.
 */
public class STR_Fragment_Last extends Activity {

	TextView txt, texhead;
	ImageView img1, imgfirst, img2, btnwatsapp, btnshare, btncopy, btnnext,
			btnprevious, btnfav;
	SQLiteDatabase myDB;
	STR_DataBaseHelper db;
	Cursor curser;
	int index;

	private Toolbar toolbar;
	private AdView mAdView;
	/**
	 * Unlike the favourite screens, this interstitial is per instance and not static.
	 */
	private InterstitialAd mInterstitialAd;

	// for clipboard
	private ClipboardManager myClipboard;
	private ClipData myClip;

	// Global variable
	int position = 0;
	int pos = 0;
	int adcode = 1;
	ArrayList<STR_Array_2> arr_t = new ArrayList<STR_Array_2>();

	protected static final File file = null;
	boolean fav = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_last_view);

		// Read before anything indexes it. checkFavourite below already needs index to be a valid
		// index into this list.
		arr_t = STR_Array_2.getArr2list();
		// null when Android restarted the process on this screen: it closes, back to the screen below.
		if (arr_t == null) {
			finish();
			return;
		}

		// Intent for the data from the fragment
		Intent intent2 = getIntent();
		index = intent2.getIntExtra("data2", 0);

		// Uses the application context, so the helper is not tied to this activity instance.
		db = new STR_DataBaseHelper(getApplicationContext());

		// for Ads
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Initialize the interstitial ad
		mInterstitialAd = new InterstitialAd(STR_Fragment_Last.this);
		// Set the ad unit ID for the interstitial ad
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		// Set an AdListener for the interstitial ad
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				if (adcode == 2) {
					Intent i3 = new Intent(STR_Fragment_Last.this,
							STR_Fragment_2.class);
					i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i3);
					finish();
				}
			}
		});

		// Load ads into Interstitial Ads
		requestNewInterstitial();

		// share button
		btnshare = (ImageView) findViewById(R.id.btnshare);
		btnshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_TEXT, txt.getText()
						.toString());
				startActivity(Intent.createChooser(i, "Share Via"));

			}
		});// end of share button

		// fav button
		btnfav = (ImageView) findViewById(R.id.btnfav);

		// show the current favourite state
		if (checkFavourite() == 1) {

			btnfav.setImageResource(R.drawable.hindi_fav);

		} else {
			btnfav.setImageResource(R.drawable.hindi_unfav);
		}

		// add data to fav when click on fav button
		btnfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The state is read again from the database on every click, so the icon follows
				// what is stored and not a cached flag.
				if (checkFavourite() == 1) {

					// A row is identified by the cat_id and row_id pair.
					db.RemFavData("marathi_status", arr_t.get(index).getCat_id(),
							arr_t.get(index).getRow_id());
					btnfav.setImageResource(R.drawable.hindi_unfav);
					Toast toast = Toast.makeText(getApplicationContext(),
							"Remove From Favourite List..!!", Toast.LENGTH_SHORT);
					toast.show();
				} else {

					db.FavData("marathi_status",
                            arr_t.get(index).getCat_id(),
                            arr_t.get(index).getRow_id());
					btnfav.setImageResource(R.drawable.hindi_fav);
					Toast toast = Toast.makeText(getApplicationContext(),
							"Add To Favourite List..!!", Toast.LENGTH_SHORT);
					toast.show();

				}

			}
		});// end of fav button

		// whatsup button
		btnwatsapp = (ImageView) findViewById(R.id.btnwhatsup);
		btnwatsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageManager pm = getPackageManager();

				try {

					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("text/plain");
					String text = txt.getText().toString();
					// throws NameNotFoundException when WhatsApp is missing
					pm.getPackageInfo("com.whatsapp",
							PackageManager.GET_META_DATA);

					waIntent.setPackage("com.whatsapp");
					waIntent.putExtra(Intent.EXTRA_TEXT, text);

					startActivity(Intent.createChooser(waIntent, "Share with"));

				} catch (PackageManager.NameNotFoundException e) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"WhatsApp not Installed", Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		});// end of whatsup button

		// copy button
		myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		btncopy = (ImageView) findViewById(R.id.btncopy);
		btncopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = txt.getText().toString();
				myClip = ClipData.newPlainText("text", text);
				myClipboard.setPrimaryClip(myClip);

				Toast toast = Toast.makeText(getApplicationContext(),
						"Text Copied", Toast.LENGTH_SHORT);
				toast.show();

			}
		});// end of copy button

		// next button
		btnnext = (ImageView) findViewById(R.id.btnright);
		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (index < (arr_t.size() - 1)) {

					index++;

					// index is changed first, because checkFavourite reads the row at the current
					// index.
					if (checkFavourite() == 1) {

						btnfav.setImageResource(R.drawable.hindi_fav);
					} else {

						btnfav.setImageResource(R.drawable.hindi_unfav);
					}

					txt.setText(arr_t.get(index).getMsgs());
					texhead.setText(arr_t.get(index).getHead());

				} else {
					Log.d("TAG", "Reached Last Record");
				}
			}
		});// end of next button

		// previos button
		btnprevious = (ImageView) findViewById(R.id.btnleft);
		btnprevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (index > 0) {

					index--;

					if (checkFavourite() == 1) {

						btnfav.setImageResource(R.drawable.hindi_fav);
					} else {

						btnfav.setImageResource(R.drawable.hindi_unfav);
					}

					txt.setText(arr_t.get(index).getMsgs());
					texhead.setText(arr_t.get(index).getHead());

				} else {

					Log.d("TAG", "Reach First Record");
				}
			}
		});// end of previous button

		txt = (TextView) findViewById(R.id.txt3);
		texhead = (TextView) findViewById(R.id.texhead);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fancyfont.ttf");

		// Fills the views for the starting index. Later changes come only from the next and
		// previous buttons.
		txt.setText(arr_t.get(index).getMsgs());
		texhead.setText(arr_t.get(index).getHead());

		// make the text scrollable
		txt.setMovementMethod(new ScrollingMovementMethod());

	}// end of oncreate

	// check the favourite
	private int checkFavourite() {

		// Looks up the favourite flag for the row at the current index. index must be within arr_t.
		return db.checkFav("marathi_status", arr_t.get(index).getCat_id(),
				arr_t.get(index).getRow_id());

	}

	@Override
	public void onBackPressed() {

		// Set before leaving, so an interstitial closed later sends the user to STR_Fragment_2.
		adcode = 2;

		Intent i3 = new Intent(STR_Fragment_Last.this,STR_Fragment_2.class);
		// Brings an existing STR_Fragment_2 to the front instead of stacking a new one.
		i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i3);
		finish();

	}

	// Method for Interstitial ads request
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
