/*
 * Sets up a screen with a banner ad, an optionally styled toolbar, a ViewPager of SampleFragment
 * pages joined to a Hindi_SlidingTabLayout, and a favourites button. The pager has one page per
 * entry in titles, and SamplePagerAdapter builds each page from its position. Back is handled
 * here, so the screen always finishes after it starts MainList.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Hosts the SampleFragment pages in a tabbed pager, plus a banner ad and a button that opens
 * HindiFragment_Favourite; Back returns to MainList.
 */
public class SampleActivity extends AppCompatActivity {
    /**
     * One page per title.
     */
    private String[] titles = {"Hindi"};
    ViewPager pager;
    Hindi_SlidingTabLayout slidingTabLayout;
    ImageView favouritbtn;
    private Toolbar toolbar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_activity_sample);


        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd only starts the request; the banner fills in once the ad arrives, and onCreate
        // does not wait for it.
        mAdView.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is styled only when the layout has one, and it is not made the action bar
        // here.
        if (toolbar != null) {

            toolbar.setLogo(R.drawable.icon70);
            toolbar.setTitleTextColor(Color.WHITE);

            toolbar.setBackgroundResource(R.color.black_translucent);
        }
        pager = (ViewPager)findViewById(R.id.viewpager);
        slidingTabLayout = (Hindi_SlidingTabLayout)findViewById(R.id.sliding_tabs);
        pager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager(), titles));
        // The adapter is set first, so the pager already has its pages when it is handed to the
        // tab layout.
        slidingTabLayout.setViewPager(pager);

        slidingTabLayout.setCustomTabColorizer(new Hindi_SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The indicator is white for every tab position.
                return Color.WHITE;
            }
        });

        //favouritbtn
        favouritbtn = (ImageView) findViewById(R.id.favouritestore);
        favouritbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent more = new Intent(SampleActivity.this, HindiFragment_Favourite.class);
                // This screen is not finished, so Back from favourites comes back to it.
                startActivity(more);
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SampleActivity.this, MainList.class);

        // REORDER_TO_FRONT brings an existing MainList forward rather than starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Finishing here keeps this screen off the stack, so Back from MainList does not land on
        // it again.
        finish();
    }

    /**
     * Gives a SampleFragment for each title, created through newInstance so it gets its position.
     */
    static class SamplePagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        SamplePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position yet, so pages are not rebuilt on every swipe.
            return SampleFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, so the index stays inside titles.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
