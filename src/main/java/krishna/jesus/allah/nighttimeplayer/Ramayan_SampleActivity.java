/*
 * Builds the Ramayan section's home screen: onCreate loads the banner ad, styles the toolbar,
 * gives the pager a one-title adapter and then binds the tab strip to that pager. The favourites
 * button opens Ramayan_Fragment_Favourite over this screen, while Back hands control to MainList
 * and closes this one.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Hosts the tabbed pager holding the category grid, plus a banner ad and a button that opens the
 * favourites list; Back returns to MainList.
 */
public class Ramayan_SampleActivity extends AppCompatActivity {
    /**
     * One title per pager page; Ramayan_ViewPagerAdapter reads it by position, so it needs at
     * least as many entries as that adapter's page count.
     */
    private String[] titles = {"रामायण"};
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
        mAdView.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            toolbar.setLogo(R.drawable.icon70);
            toolbar.setTitleTextColor(Color.WHITE);

            toolbar.setBackgroundResource(R.color.black_translucent);
        }
        pager = (ViewPager)findViewById(R.id.viewpager);
        slidingTabLayout = (Hindi_SlidingTabLayout)findViewById(R.id.sliding_tabs);
        // The support fragment manager is needed because the adapter extends the androidx
        // FragmentPagerAdapter.
        pager.setAdapter(new Ramayan_ViewPagerAdapter(getSupportFragmentManager(),titles));
        slidingTabLayout.setViewPager(pager);

        slidingTabLayout.setCustomTabColorizer(new Hindi_SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {

                // Every tab gets a white indicator, whatever position is passed.
                return Color.WHITE;
            }
        });

        //favouritbtn
        favouritbtn = (ImageView) findViewById(R.id.favouritestore);
        favouritbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent more = new Intent(Ramayan_SampleActivity.this, Ramayan_Fragment_Favourite.class);
                // There is no finish here, so this screen stays on the back stack under the
                // favourites list.
                startActivity(more);
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Ramayan_SampleActivity.this, MainList.class);

        // REORDER_TO_FRONT reuses a MainList already in the task instead of starting a second one;
        // finish then drops this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }


}
