/*
 * Hosts a one-tab pager screen with a banner ad, a toolbar linked to a navigation drawer, and a
 * button that opens the favourites screen. onCreate inflates the layout and requests the banner
 * ad. It then connects the ViewPager to STR_ViewPagerAdapter with the titles array and passes the
 * pager to the sliding tab strip, which builds its tabs from the adapter. The drawer toggle
 * changes the toolbar title and logo as the drawer opens or closes. Back navigation returns to
 * MainList instead of leaving the app.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class STR_SampleActivity extends AppCompatActivity{
	/**
	 * These are the tab labels. The adapter's getPageTitle indexes this array directly, so it
	 * needs at least as many entries as the adapter's page count.
	 */
	private String[] titles= { "रामायण"};
	private AdView mAdView;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle drawerToggle;


	ViewPager pager;


	Hindi_SlidingTabLayout slidingTabLayout;
	int adcode = 1;
	private Toolbar toolbar;
	public InterstitialAd mInterstitialAd;
	ImageView moreappimg;
	ImageView favouritbtn;

	Context mContext;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_activity_sample);

		mAdView = (AdView) findViewById(R.id.adView);
		// This is a default request with no extra targeting, built once for the banner.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);



		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.navdrawer);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// The red colour and logo are only applied when the layout provides a toolbar.
		if(toolbar != null)
		{

			toolbar.setBackgroundColor(getResources().getColor(R.color.red));
			toolbar.setLogo(R.drawable.icon70);
		}


		/*
		 * view pager implimentation
		 */
		pager = (ViewPager) findViewById(R.id.viewpager);

		slidingTabLayout = (Hindi_SlidingTabLayout) findViewById(R.id.sliding_tabs);

		// The titles go to the adapter so the tab strip can read each page's label through it. The
		// adapter must be set before setViewPager below, because the strip builds its tabs from
		// it.
		pager.setAdapter(new STR_ViewPagerAdapter(getSupportFragmentManager(), titles));

		// Assiging the ViewPager View and pass it to the tabs


		slidingTabLayout.setViewPager(pager);

		// Setting Custom Color for the Scroll bar indicator of the Tab View
		slidingTabLayout.setCustomTabColorizer(new Hindi_SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				// Every position returns white, so all tabs share one indicator colour.
				return Color.WHITE;
			}

		});
		// The toggle draws the drawer icon in the toolbar. The two string resources are the open
		// and close descriptions used by accessibility services.
		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name,R.string.drawer_open) {

			public void onDrawerClosed(View view) {
				toolbar.setTitle(R.string.app_name);
				toolbar.setLogo(R.drawable.icon70);
				// creates call to onPrepareOptionsMenu()
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				// While the drawer is open, the toolbar shows the favourites title and logo.
				// Closing the drawer restores the app name and icon.
				toolbar.setTitle("FAVOURITE APPS");
				toolbar.setLogo(R.drawable.fav70);
				invalidateOptionsMenu();
			}
		};


		favouritbtn=(ImageView)findViewById(R.id.favouritestore) ;
		favouritbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Starts the favourites screen as a separate activity on top of this one.
				Intent iv=new Intent(STR_SampleActivity.this,STR_Fragment_Favourite.class);
				startActivity(iv);



			}
		});


		/*
		 * Navigation Drawer list code
		 *
		 */
		mDrawerLayout.setDrawerListener(drawerToggle);
		// This syncs the toolbar icon with the drawer's current state. It runs after the toggle is
		// registered as the drawer listener so later opens and closes keep it in step.
		drawerToggle.syncState();
		String []arrayList =new String[]{};


		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_2,android.R.id.text2, arrayList);
		mDrawerList.setBackgroundColor(getResources().getColor(R.color.black_translucent));
		// The translucent colour overrides the red that was set on the toolbar earlier in
		// onCreate.
		toolbar.setBackgroundColor(getResources().getColor(R.color.black_translucent));
		slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.black_translucent));
		// The drawer starts closed, so the screen opens on the pager.
		mDrawerLayout.closeDrawer(Gravity.START);
		mDrawerList.setAdapter(adapter);

	}

	// Returns to the main list instead of leaving the app
	@Override
	public void onBackPressed() {
		adcode = 2;


		Intent i = new Intent(this, MainList.class);
		// REORDER_TO_FRONT brings an existing MainList instance forward instead of stacking a new
		// one. finish then removes this screen, so Back does not return here.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();


	}
}
