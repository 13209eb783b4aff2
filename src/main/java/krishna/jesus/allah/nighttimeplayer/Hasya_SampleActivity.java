/*
 * Hosts a single-tab pager with a navigation drawer, a banner ad and an interstitial ad. The
 * interstitial load starts once its listener is set and restarts after each close. On close, the
 * adcode field picks the next screen. Back sets adcode to 2 and goes to MainList directly. The
 * favourite icon opens Hasya_Fragment_Favourite on top of this screen.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Hasya_SampleActivity extends AppCompatActivity {

    /**
     * The adapter indexes this array by page position, so it needs one entry per page, which is
     * one here.
     */
    private String[] titles = {"Kahaniya"};
    Hindi_SlidingTabLayout slidingTabLayout;
    ViewPager pager;
    ImageView moreappimg, favouritbtn;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private AdView mAdView;

    /**
     * Held by this screen alone, so it does not keep a finished screen alive.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Chooses the destination in onAdClosed: 1 for Hasya_Fragment_2, 2 for MainList; any other
     * value opens nothing.
     */
    int adcode = 1;

    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_hasya_activity_sample);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        // The unit id is set before requestNewInterstitial runs, because a load needs it.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next interstitial right away, so one can be ready for a later
                // show.
                requestNewInterstitial();

                if (adcode == 1) {
                    Intent intents = new Intent(Hasya_SampleActivity.this, Hasya_Fragment_2.class);
                    intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intents);
                }
                if (adcode == 2) {
                    Intent intents = new Intent(Hasya_SampleActivity.this, MainList.class);
                    intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intents);
                    // Only the MainList route finishes this screen; the Hasya_Fragment_2 route
                    // keeps it in the back stack.
                    finish();
                }

            }
        });

        requestNewInterstitial();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.navdrawer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setLogo(R.drawable.icon70);
        }


        pager = (ViewPager) findViewById(R.id.viewpager);
        slidingTabLayout = (Hindi_SlidingTabLayout) findViewById(R.id.sliding_tabs);


        pager.setAdapter(new Hasya_ViewPagerAdapter(getSupportFragmentManager(), titles));

        slidingTabLayout.setViewPager(pager);

        slidingTabLayout.setCustomTabColorizer(new Hindi_SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {

                // Returns the same white indicator for every tab, whatever the position.
                return Color.WHITE;            //change indicator color
            }
        });


        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.drawer_open) {
            public void onDrawerClosed(View view) {
                toolbar.setTitle(R.string.app_name);

                toolbar.setLogo(R.drawable.icon70);

                invalidateOptionsMenu();         // calls onPrepareOptionsMenu()
            }

            // Opening the drawer swaps the toolbar to a favourites title and logo; closing it
            // restores the app name and the icon70 logo.
            public void onDrawerOpened(View drawerView) {
                toolbar.setTitle("FAVOURITE APPS");
                toolbar.setLogo(R.drawable.fav70);

                invalidateOptionsMenu();       // calls onPrepareOptionsMenu()
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
        // Aligns the toggle icon with the drawer's current open or closed state.
        drawerToggle.syncState();


        //favouritbtn
        favouritbtn = (ImageView) findViewById(R.id.favouritestore);
        favouritbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent more = new Intent(Hasya_SampleActivity.this, Hasya_Fragment_Favourite.class);
                // Started without finishing, so back from the favourites screen returns here.
                startActivity(more);


            }
        });

    }

    @Override
    public void onBackPressed() {
        // Switches onAdClosed to the MainList route before this screen leaves.
        adcode = 2;

        Intent intent = new Intent(Hasya_SampleActivity.this, MainList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a default request each time while reusing the same interstitial object across loads.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}
