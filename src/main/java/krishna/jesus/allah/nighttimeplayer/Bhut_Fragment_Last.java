/*
 * Activity that shows one story full screen. onCreate takes the shared list, picks the entry at
 * the "data1" extra (default 0) and loads that entry's content into a WebView as HTML. It also
 * loads a banner ad and prepares an interstitial. The interstitial's listener requests a fresh ad
 * after every close. When adcode is 2, the listener also returns to Bhut_SampleActivity, the same
 * way onBackPressed does.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Bhut_Fragment_Last extends Activity{
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    public WebView myWebView;
    /**
     * Position in the shared list of the story being shown, taken from the "data1" extra.
     */
    int index;

    private Toolbar toolbar;
    SQLiteDatabase myDB;
    Cursor curser;

    TextView txt,txt_head;
    ImageView btncopy, btnshare, btnwatsapp,btnfav;
    ImageView btnnext,btnprevious;
    ImageView img1,img2;
    int position=0;
    private InterstitialAd interstitial;
    int pos=0;
    Bhut_DataBaseHelper db;
    /**
     * Starts at 1 and is set to 2 only by onBackPressed; onAdClosed navigates back only when it is
     * 2.
     */
    int adcode=1;
    ArrayList<Bhut_Array_1> arr_t = new ArrayList<Bhut_Array_1>();
    boolean fav=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hindi_bhut_last_view);
        // Relies on Bhut_Fragment_1 having stored the list in this process: after Android restarted
        // the process on this screen it is null, and the screen closes, back to the list. An
        // out-of-range "data1" makes the get below throw IndexOutOfBoundsException.
        arr_t= Bhut_Array_1.getArrlist();
        if (arr_t == null) {
            finish();
            return;
        }
        index = getIntent().getIntExtra("data1", 0);
        db=new Bhut_DataBaseHelper(getApplicationContext());

        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the string resource interstitial_ad_unit_id.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads the same InterstitialAd object after each close, whether or not the
                // screen is leaving.
                requestNewInterstitial();

                if (adcode == 2) {
                    Intent intent = new Intent(Bhut_Fragment_Last.this, Bhut_SampleActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                }
            }

        });
        // First interstitial load; every later load comes from onAdClosed.
        requestNewInterstitial();

        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        myWebView = (WebView) findViewById(R.id.web);
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript and database storage are enabled for the story HTML loaded below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Both the base URL and the history URL are empty strings, and the content is decoded as
        // UTF-8 text/html.
        myWebView.loadDataWithBaseURL("", arr_t.get(index).getDiscription(), "text/html", "UTF-8","");

    }

    @Override
    public void onBackPressed() {
        // Set before leaving so that an ad closed afterwards also takes the return path in
        // onAdClosed.
        adcode = 2;
        Intent intent = new Intent(Bhut_Fragment_Last.this, Bhut_SampleActivity.class);

        // With REORDER_TO_FRONT, an instance of Bhut_SampleActivity already in the task is brought
        // forward instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


}
