/*
 * Holds the current theme number and the colors and drawable resource ids that player screens read
 * as static fields. init keeps the application and calls update once; update reloads everything
 * and is also called by MySettings.setCurrentTheme after a new theme number is saved. Only
 * currentThemeInt comes from storage: every other field gets the same resource whatever that
 * number is.
 */
package krishna.jesus.allah.nighttimeplayer.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import krishna.jesus.allah.nighttimeplayer.R;

public class MyTheme {

	private static final String TAG = "MyTheme";

	public static int currentThemeInt;
	public static int currentColor;
	public static int currentColorwhite;
	public static int progressDrawable;
	public static int progressThumb;
	public static int pause;
	public static int stop;
	public static int picture;
	public static int play;
	public static int prev;
	public static int next;
	public static int shuffle;
	public static int shuffleAciveWhite;
	public static int sound;
	public static int soundOff;
	public static int repeat;
	public static int repeatAciveWhite;
	public static int playlist;
	public static int menu;
	public static int menu_white;
	public static int favorite;

	private static MyApp ctx;

	public static void init(MyApp ctx) {
		MyTheme.ctx = ctx;
		update(ctx);

		Log.i(TAG, currentThemeInt + "");
	}

	private static SharedPreferences getPref(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void update(Context context) {
		// Defaults to 1 when no theme was saved; MySettings.setCurrentTheme compares against this
		// value to skip writing an unchanged theme.
		currentThemeInt = getPref(context).getInt("theme", 1);
		Resources res = context.getResources();

		shuffleAciveWhite = R.drawable.ic_shuffle_active_white;
		repeatAciveWhite = R.drawable.ic_repeat_active_white;
		// Colors are resolved to ARGB values through Resources, while the drawable fields below
		// hold resource ids for callers to load.
		currentColor = res.getColor(R.color.black);
		currentColorwhite = res.getColor(R.color.white);
		play = R.drawable.ic_play_blue;
		pause = R.drawable.ic_pause_blue;
		stop = R.drawable.ic_stop_blue;
		prev = R.drawable.ic_prev_blue;
		next = R.drawable.ic_next_blue;
		shuffle = R.drawable.ic_shuffle_blue;
		repeat = R.drawable.ic_repeat_blue;
		sound = R.drawable.ic_sound_blue;
		soundOff = R.drawable.ic_sound_off_blue;
		playlist = R.drawable.ic_playlist_blue;
		menu = R.drawable.ic_menu_blue;
		menu_white = R.drawable.ic_menu_white;
		favorite = R.drawable.ic_like_blue;
		picture = R.drawable.ic_picture_blue;
		progressDrawable = R.drawable.blue_scrubber_progress_horizontal_holo_light;
		progressThumb = R.drawable.blue_scrubber_control_selector_holo_light;
	}
}
