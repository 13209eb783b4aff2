/*
 * Hosts the app's main pages on top of the shared player base, and picks a layout with or without
 * playbar buttons before the base setup runs. At creation it starts a setup service and listens
 * for storage events so that playback stops when storage is shared. It also opens the start page
 * stored under MDATA and loads a banner ad and an interstitial ad. The storage receiver is
 * registered in onCreate and unregistered in onDestroy. Back presses go first to the current
 * page's submenu, or on the folders page to the fragment back stack, before the activity finishes.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.favorite.MainFavorite;
import krishna.jesus.allah.nighttimeplayer.folders.MainFolders;
import krishna.jesus.allah.nighttimeplayer.image.MainImage;
import krishna.jesus.allah.nighttimeplayer.music.MainMusic;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.search.MainSearch;
import krishna.jesus.allah.nighttimeplayer.service.SetupService;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;
import krishna.jesus.allah.nighttimeplayer.video.MainVideo;

public class MainActivity extends PlayerActivity {

	private AdView mAdView;

	private InterstitialAd mInterstitialAd;


	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// isShowPlaybarButtons is inherited, and the chosen layout is set before super.onCreate
		// runs.
		if (isShowPlaybarButtons) {
			setContentView(R.layout.activity_main_player_bar_visible);
		} else {
			setContentView(R.layout.activity_main);
		}
		super.onCreate(savedInstanceState);

		startService(new Intent(this, SetupService.class));

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media mount intents carry a file: URI, and a filter with no data scheme would not match
		// intents that carry data.
		iFilter.addDataScheme("file");
		iFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSDCardReceiver, iFilter);

		// MDATA defaults to 1, so with nothing stored the video page opens; 2 opens music and 3
		// opens folders, while any other stored value opens no page here.
		if (pref.getInt("MDATA", 1) == 1) {
			changePage(new MainVideo());
		}
		if (pref.getInt("MDATA", 1) == 2) {
			changePage(new MainMusic());
		}
		if (pref.getInt("MDATA", 1) == 3) {
			changePage(new MainFolders());
		}

		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest request = new AdRequest.Builder().build();
		mAdView.loadAd(request);



		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Closing the interstitial ends the activity.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}

		});

	}

	private void lastViewedPage() {
		// SELECTED_PAGE defaults to 0; only 2, 4 and 5 switch the page, and 0, 1, 3 or any other
		// value leave the current page in place.
		int lastViewedPageId = MyUtils.getPrefInt(this, "SELECTED_PAGE", 0);
		switch (lastViewedPageId) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				changePage(new MainImage());
				break;
			case 3:
				break;
			case 4:
				changePage(new MainFavorite());
				break;
			case 5:
				changePage(new MainSearch());
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mSDCardReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mSDCardReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {

			} else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
				// When storage is shared, the stop action is sent to the player service to halt
				// playback.
				Intent i = new Intent(context, MyPlayerService.class);
				i.setAction("krishna.jesus.allah.nighttimeplayer.player.stop");
				startService(i);
				Log.i("mSDCardReceiver", "SD Card unmounted");
			} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {

			} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {

			} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {

			}

		}
	};

	private boolean isExitFirst = true;
	private Handler mHandler = new Handler();

	@Override
	public void onBackPressed() {
		Fragment fragment = getFragmentManager().findFragmentById(R.id.main);
		if (fragment instanceof MainFolders) {
			MainFolders container = (MainFolders) fragment;
			// In the folders page, back first closes an open submenu, then an opened folder, and
			// only finishes the activity when there is neither.
			if (!container.hideSubMenu() && !getFragmentManager().popBackStackImmediate()) {
				finish();
			}
		} else {
			if (fragment instanceof MainBase) {
				// A page with an open submenu takes the back press to close it, and the activity
				// stays.
				if (((MainBase) fragment).hideSubMenu()) {
					return;
				}
			}
			// Any callbacks or messages still pending on mHandler are dropped before finishing.
			mHandler.removeCallbacksAndMessages(null);
			finish();
		}
	}

}
