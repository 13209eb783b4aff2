/*
 * Displays one message and its heading from a shared list, lets the user page to neighbouring
 * items, and acts on the item currently shown. onCreate reads the list and a starting index,
 * starts two native ad loads, wires the buttons, then fills the text views. The paging and
 * favourite handlers read the field index. Share, copy and WhatsApp read whatever txt shows, and
 * paging keeps txt in step with index. Favourite state is never cached: each check asks
 * Hasya_DataBaseHelper about the current item's ids in the marathi_status table.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one item of the list from Hasya_Array_2.getArr2list(), the one at index, with prev/next paging,
 * favourite toggling, share, WhatsApp share and copy. Every handler reads arr_t.get(index), so index
 * must stay within 0..arr_t.size()-1.
 */
public class Hasya_Fragment_Last extends Activity {

    ImageView btnshare, btnfav, btncopy, btnnext, btnwatsapp, btnprevious, img1, img2;
    TextView txt, texhead;
    private Toolbar toolbar;
    int position = 0;
    int pos = 0;
    SQLiteDatabase myDB;

    Cursor curser;

    Hasya_DataBaseHelper db;
    protected static final File file = null;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    /**
     * Position of the shown item in arr_t; it starts from the "data2" extra (0 if absent) and
     * changes only through the next and previous handlers.
     */
    int index;


    int adcode = 1;


    /**
     * Replaced in onCreate by the shared list, so this empty list is never read.
     */
    ArrayList<Hasya_Array_2> arr_t = new ArrayList<Hasya_Array_2>();

    private NativeBannerAd mNativeBannerAd;

    private NativeAd nativeAd;

    boolean fav = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hindi_hasya_last_view);

        arr_t = Hasya_Array_2.getArr2list();
        // null when Android restarted the process on this screen: it closes, back to the screen below.
        if (arr_t == null) {
            finish();
            return;
        }
        // The index is used as given: it must already lie within arr_t's range, and the list must
        // be non-empty, because checkFavourite and the text fill both call arr_t.get(index) before
        // any user action.
        index = getIntent().getIntExtra("data2", 0);


        // Created before the favourite icon is set, because checkFavourite depends on db.
        db = new Hasya_DataBaseHelper(getApplicationContext());


        // Loading is asynchronous: the ad view is added only in onAdLoaded, and errors are
        // ignored, so the container stays empty when no ad arrives.
        nativeAd = new NativeAd(this, this.getResources().getString(R.string.native_full));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad with the 300-height template and appends it to
                // native_ad_container.
                View adView = NativeAdView.render(Hasya_Fragment_Last.this, nativeAd, NativeAdView.Type.HEIGHT_300);

                RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();



        mNativeBannerAd = new NativeBannerAd(this, this.getResources().getString(R.string.native_banner));

        mNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same pattern as the full native ad, but uses the 100-height banner template and
                // the native_banner container.
                View adView = NativeBannerAdView.render(Hasya_Fragment_Last.this, mNativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);

                RelativeLayout nativeAdContainer = (RelativeLayout)findViewById(R.id.native_banner);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mNativeBannerAd.loadAd();


        //share
        btnshare = (ImageView) findViewById(R.id.btnshare);
        btnshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // txt is assigned further down in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then. The shared text is what is on screen,
                // not a fresh read from arr_t.
                String shareBodyText = txt.getText().toString();

                share.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(share, "Share Via"));

            }

        });
        //favbtn
        btnfav = (ImageView) findViewById(R.id.btnfav);
        // The initial icon shows the stored state of the starting item; a result of 1 means
        // favourite, and any other value means not.
        if (checkFavourite() == 1) {
            btnfav.setImageResource(R.drawable.hindi_fav);
        } else {
            btnfav.setImageResource(R.drawable.hindi_unfav);
        }

        btnfav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // State is re-read from the database on every tap rather than tracked here, so the
                // toggle matches the stored flag after paging.
                if (checkFavourite() == 1) {


                    // Removal and insertion pass the same table name and the same cat_id and
                    // row_id pair that checkFavourite queries, so the next check sees the change.
                    db.RemFavData("marathi_status", arr_t.get(index).getCat_id(), arr_t.get(index).getRow_id());
                    btnfav.setImageResource(R.drawable.hindi_unfav);
                    Toast.makeText(getApplicationContext(), "Remove From Favourite List..!!", Toast.LENGTH_SHORT).show();

                } else {

                    db.FavData("marathi_status", arr_t.get(index).getCat_id(), arr_t.get(index).getRow_id());

                    btnfav.setImageResource(R.drawable.hindi_fav);
                    Toast.makeText(getApplicationContext(), "Add To Favourite List..!!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // share via whatsup
        btnwatsapp = (ImageView) findViewById(R.id.btnwhatsup);
        btnwatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                try {

                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    String text = txt.getText().toString();

                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    // Restricting the intent to WhatsApp's package leaves the chooser offering
                    // only that app.
                    waIntent.setPackage("com.whatsapp");

                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

                }

            }

        });

        //copy tect
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        btncopy = (ImageView) findViewById(R.id.btncopy);
        btncopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = txt.getText().toString();
                // Setting the primary clip replaces whatever the clipboard held; "text" is only
                // the clip's label, and the content is the message on screen.
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);

                Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();

            }
        });

        //next btn
        btnnext = (ImageView) findViewById(R.id.btnright);
        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops at the last index, so ++index never leaves the list.
                if (index < arr_t.size() - 1) {
                    ++index;
                    // The icon is refreshed after index changes because each item has its own
                    // favourite flag.
                    if (checkFavourite() == 1) {
                        btnfav.setImageResource(R.drawable.hindi_fav);
                    } else {
                        btnfav.setImageResource(R.drawable.hindi_unfav);
                    }

                    // Both views are refilled from the new index, so share, copy and WhatsApp now
                    // pick up this item's text.
                    txt.setText(arr_t.get(index).getMsgs());
                    texhead.setText(arr_t.get(index).getHead());
                } else {
                    Log.d("TAG", "Reached Last Record");
                }
            }
        });

        //// previous



        btnprevious = (ImageView) findViewById(R.id.btnleft);

        btnprevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Stops at index 0, so --index never goes negative.
                if (index > 0) {
                    --index;

                    // Same order as the next button: icon refresh after the index change, then the
                    // text.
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
        });


        // The listeners above touch txt and texhead only when clicked, after onCreate returns, so
        // these lookups still come before any use.
        txt = (TextView) findViewById(R.id.txt3);
        texhead = (TextView) findViewById(R.id.texhead);

        // Loads fancyfont.ttf from assets for both views; if the asset is missing, createFromAsset
        // throws and onCreate stops.
        Typeface hh = Typeface.createFromAsset(getAssets(), "fancyfont.ttf");
        txt.setTypeface(hh);
        texhead.setTypeface(hh);

        txt.setText(arr_t.get(index).getMsgs());
        texhead.setText(arr_t.get(index).getHead());

        // Lets long messages scroll inside txt itself.
        txt.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Queries the flag for the item at the current index, so callers must call it again after
     * changing index, as both paging handlers do.
     */
    private int checkFavourite() {
        return db.checkFav("marathi_status", arr_t.get(index).getCat_id(), arr_t.get(index).getRow_id());
    }


    @Override
    public void onBackPressed() {
        // REORDER_TO_FRONT brings an existing Hasya_Fragment_2 in this task forward instead of
        // stacking a new one, and finish removes this screen so it is not returned to.
        Intent intents = new Intent(Hasya_Fragment_Last.this, Hasya_Fragment_2.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intents);
        finish();


    }

}
