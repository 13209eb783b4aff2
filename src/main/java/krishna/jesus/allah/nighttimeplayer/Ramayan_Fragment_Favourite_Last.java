package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * Shows one favourite at a time from the list that Ramayan_Fragment_Favourite shared. It offers share,
 * WhatsApp, copy and previous/next stepping.
 */
public class Ramayan_Fragment_Favourite_Last extends Activity {

    TextView txt,texhead;
    ImageView btnwatsapp, btnshare, btncopy, btnnext, btnprevious;
    int index;

    private Toolbar toolbar;
    private AdView mAdView;
    /**
     * Held by this screen alone, so it does not keep a finished screen alive.
     */
    public InterstitialAd mInterstitialAd;

    //for clipboard
    private ClipboardManager myClipboard;
    private ClipData myClip;

    //Global variables
    /**
     * Only the value 2, set in onBackPressed, makes onAdClosed go back to Ramayan_Fragment_Favourite.
     * With 1, closing an ad just reloads it.
     */
    int adcode=1;

    ArrayList<Ramayan_Array_Favourite> arr_t = new ArrayList<Ramayan_Array_Favourite>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_last_view_favourite);

        //Intent for the data from the fragment
        Intent i2 = getIntent();
        // Starting index into the shared favourites list, 0 when the extra is missing. It must be
        // a valid index, or the first get below throws.
        index = i2.getIntExtra("data2", 0);

        // initiate toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            // add logo to toolbar
            toolbar.setLogo(R.drawable.icon70);
            toolbar.setTitle(R.string.app_name); // toolbar title is in strings.xml
            toolbar.setBackgroundColor(getResources().getColor( R.color.black_translucent ) );
            toolbar.getBackground().setAlpha( 0 );
        }

        //Ads
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initialize the interstitial ad
        mInterstitialAd = new InterstitialAd(Ramayan_Fragment_Favourite_Last.this);
        // Set the ad unit ID for the interstitial ad
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Set an AdListener for the interstitial ad
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once, so a new one is loaded as soon as the
                // last one closes.
                requestNewInterstitial();
                if(adcode==2){
                    Intent i3 = new Intent(Ramayan_Fragment_Favourite_Last.this,Ramayan_Fragment_Favourite.class);
                    i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i3);
                    finish();
                }
            }
        });//end of Ads

        // Load ads into Interstitial Ads
        requestNewInterstitial();

        //Share button
        btnshare = (ImageView) findViewById(R.id.btnshare);
        btnshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                // txt is assigned further down in onCreate. Clicks are handled only after onCreate
                // returns, so it is set by then.
                i.putExtra(android.content.Intent.EXTRA_TEXT, txt.getText()
                        .toString());
                startActivity(Intent.createChooser(i, "Share Via"));

            }
        }); // end of share button

        //Watsapp button
        btnwatsapp = (ImageView) findViewById(R.id.btnwhatsup);
        btnwatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager pacman = getPackageManager();

                try {

                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String text = txt.getText().toString();
                    // throws NameNotFoundException when WhatsApp is missing
                    pacman.getPackageInfo("com.whatsapp",
                            PackageManager.GET_META_DATA);

                    // Limits the send to WhatsApp, so the chooser offers no other apps.
                    i.setPackage("com.whatsapp");
                    i.putExtra(Intent.EXTRA_TEXT, text);

                    startActivity(Intent.createChooser(i,"Share with"));

                } catch (PackageManager.NameNotFoundException e) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "WhatsApp not Installed", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });//end of whatsup button

        //copy button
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
        });//end of copy button

        btnnext = (ImageView) findViewById(R.id.btnright);
        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops at the last index. With 5 items, index goes no higher than 4. With an empty
                // list the limit is -1, so nothing advances.
                if (index < (arr_t.size() - 1)) {

                    index++;

                    txt.setText(arr_t.get(index).getMsgs());
                    texhead.setText(arr_t.get(index).getHead());

                } else {
                    Log.d("TAG", "Reached Last Record");
                }
            }
        });

        btnprevious = (ImageView) findViewById(R.id.btnleft);
        btnprevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops at index 0, so index never goes negative.
                if (index > 0) {

                    index--;

                    txt.setText(arr_t.get(index).getMsgs());
                    texhead.setText(arr_t.get(index).getHead());

                } else {

                    Log.d("TAG", "Reach First Record");
                }
            }
        });

        txt = (TextView) findViewById(R.id.txt3);
        texhead = (TextView) findViewById(R.id.texhead);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fancyfont.ttf");
        txt.setTypeface(tf);
        texhead.setTypeface(tf);

        // Replaces the empty initial list with the shared one. If that list is empty, or index is
        // past its end, get throws; it is null after Android restarted the process on this screen,
        // which then closes, back to the favourites list.
        arr_t = Ramayan_Array_Favourite.getArr2list();
        if (arr_t == null) {
            finish();
            return;
        }
        txt.setText(arr_t.get(index).getMsgs());
        texhead.setText(arr_t.get(index).getHead());

        //make the text scrollable
        txt.setMovementMethod(new ScrollingMovementMethod());

    }//end of oncreate

    @Override
    public void onBackPressed() {

        // Set before leaving, so an interstitial closed later still sends the user back to the
        // list.
        adcode=2;

        Intent i3 = new Intent(Ramayan_Fragment_Favourite_Last.this,Ramayan_Fragment_Favourite.class);
        // Brings an existing Ramayan_Fragment_Favourite to the front instead of stacking a new one.
        i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i3);
        finish();

    }

    // Method for Interstitial ads request
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
