/*
 * Applies the saved display settings to every activity that extends it and offers two navigation
 * helpers: swapping a fragment into the main container, or opening a NewWindowActivity with a page
 * and a track. The settings are read from MySettings statics in onCreate, so a change affects
 * activities created afterwards, not ones already showing.
 */
package krishna.jesus.allah.nighttimeplayer.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;

public class BaseActivity extends Activity {

	public static volatile boolean isShowPlaybarButtons;
	public static boolean isBUiltInImageViewer;
	public static boolean isBUiltInVideoViewer;
	public static boolean isSwitchNextVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MySettings.isPortraitMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (MySettings.isSleepMode) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	protected void changePage(Fragment fr) {
		if (fr != null) {
			Log.i("changePage", fr.getClass().getSimpleName());
			// Replaces without adding to the back stack, so Back leaves the activity rather than
			// returning to the previous fragment.
			getFragmentManager().beginTransaction().replace(R.id.main, fr).commit();
		}
	}

	public void startPage(Constant.Pages page, Track track) {
		// The cast picks the Parcelable overload of putExtra; a non-null track must implement
		// Parcelable or the cast throws.
		startActivity(new Intent(this, NewWindowActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track).putExtra("EXTRA_PAGE", page));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
