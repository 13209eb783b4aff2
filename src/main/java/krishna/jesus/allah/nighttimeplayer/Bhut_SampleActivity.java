/*
 * Hosts the story list: onCreate sets the layout, loads a banner ad and styles the toolbar when
 * the layout has one. It then attaches a Bhut_ViewPagerAdapter built from titles to the ViewPager
 * and links the pager to a Hindi_SlidingTabLayout with a white indicator. Pressing back returns to
 * MainList.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Bhut_SampleActivity extends AppCompatActivity {
    /**
     * Holds one Hindi tab title; the adapter indexes this array directly, so its length must be at
     * least the adapter's PAGE_COUNT of 1.
     */
    private String[] titles = {"भूतो की कहानिया-1 "};
    ViewPager pager;
    Hindi_SlidingTabLayout slidingTabLayout;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    Context mContext;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;
    int adcode=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_bhut_activity_sample);


        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.navdrawer);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The styling is skipped when the layout has no R.id.toolbar view.
        if (toolbar != null) {

            toolbar.setLogo(R.drawable.icon70);
            toolbar.setTitleTextColor(Color.WHITE);

           toolbar.setBackgroundResource(R.color.black_translucent);
        }
        pager = (ViewPager)findViewById(R.id.viewpager);
        slidingTabLayout = (Hindi_SlidingTabLayout)findViewById(R.id.sliding_tabs);
        // getSupportFragmentManager is used because the pages are androidx Fragments.
        pager.setAdapter(new Bhut_ViewPagerAdapter(getSupportFragmentManager(),titles));
        slidingTabLayout.setViewPager(pager);

        // Returns WHITE for every position, so all tabs share one indicator color.
        slidingTabLayout.setCustomTabColorizer(new Hindi_SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {

                return Color.WHITE;
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Bhut_SampleActivity.this, MainList.class);

        // REORDER_TO_FRONT brings an existing MainList forward, and finish removes this screen, so
        // back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }


}
