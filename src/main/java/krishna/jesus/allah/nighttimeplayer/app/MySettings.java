/*
 * Keeps the app's user preferences as static fields backed by the default SharedPreferences,
 * reached through one shared instance. init loads every cached field from storage with its
 * default, and must run before other code reads them, or they hold Java defaults instead:
 * layoutImage would be 0 rather than 1, and isStopPlayingMusicWhenOpenVideo false rather than
 * true. Each setter writes the static field first and then commits the same key synchronously.
 * Theme color and theme number are not cached here; they are read from storage on demand or by
 * MyTheme.
 */
package krishna.jesus.allah.nighttimeplayer.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySettings {

	/**
	 * Volumes are private and exposed through static getters and instance setters; both are 100
	 * after init when nothing was saved.
	 */
	private static int playerVolumes;
	private static int playerVolumesVideo;
	/**
	 * The constructor is private, so this eagerly created object is the only instance, and callers
	 * reach the setters through it.
	 */
	public static MySettings instance = new MySettings();

	public static int sortPositionMusic;
	public static int sortPositionVideo;
	public static int sortPositionImage;
	public static int sortPositionFolder;
	public static int sortPositionFiles;
	public static int takePicturesMenuPosition;

	public static int layoutMusic;
	public static int layoutVideo;
	public static int layoutImage;
	public static int layoutFiles;
	public static int layoutFolders;
	public static int layoutArtistAlbum;

	public static boolean isPortraitMode;
	public static boolean isStopPlayingMusicWhenOpenVideo;
	public static boolean isSleepMode;
	public static int ITEMS_COUNT = 50;

	private MySettings() {

	}

	/**
	 * Default preferences are kept per package, so an Activity and the application context passed
	 * here reach the same store.
	 */
	private SharedPreferences getPref(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public void init(MyApp app) {
		// BaseActivity reads isPortraitMode and isSleepMode in each onCreate, so these must be
		// loaded before the first activity starts.
		isPortraitMode = getPref(app).getBoolean("portrait_mode_off", false);
		isSleepMode = getPref(app).getBoolean("sleep_mode_off", false);
		isStopPlayingMusicWhenOpenVideo = getPref(app).getBoolean("stop_play_music_when_open_video", true);

		playerVolumes = getPref(app).getInt("player_volum", 100);
		playerVolumesVideo = getPref(app).getInt("player_volum_video", 100);

		layoutArtistAlbum = getPref(app).getInt("pref_layout_artist_album", 0);
		layoutMusic = getPref(app).getInt("pref_layout_music", 0);
		layoutVideo = getPref(app).getInt("pref_layout_video", 0);
		layoutImage = getPref(app).getInt("pref_layout_image", 1);
		layoutFiles = getPref(app).getInt("pref_layout_files", 0);
		layoutFolders = getPref(app).getInt("pref_layout_folders", 0);

		sortPositionMusic = getPref(app).getInt("sort_position_music", 0);
		sortPositionVideo = getPref(app).getInt("sort_position_video", 0);
		sortPositionImage = getPref(app).getInt("sort_position_image", 0);
		sortPositionFiles = getPref(app).getInt("sort_position_files", 0);
		sortPositionFolder = getPref(app).getInt("sort_position_folder", 0);
		// Unlike the other positions, the picture menu position defaults to 1.
		takePicturesMenuPosition = getPref(app).getInt("take_pictures_menu_position", 1);
	}

	public void setThemeColor(Activity act, int color) {
		// The color is only stored, not cached; getThemeColor reads it back from preferences on
		// every call.
		getPref(act).edit().putInt("themes_picker", color).commit();
	}

	public void setCurrentTheme(Activity act, int no) {
		// Compares with the number MyTheme last loaded, so choosing the current theme again writes
		// nothing; on a change the commit finishes before MyTheme.update rereads the theme key,
		// which lets update see the new number.
		if (MyTheme.currentThemeInt != no) {
			getPref(act).edit().putInt("theme", no).commit();
			MyTheme.update(act);
		}
	}

	public void setCurrentTakePicturesMenu(Activity act, int no) {
		takePicturesMenuPosition = no;
		getPref(act).edit().putInt("take_pictures_menu_position", no).commit();
	}

	public void setCurrentSortMusic(Activity act, int position) {
		// The field is set before the commit, so the in-memory value is current even if commit
		// fails; its boolean result is ignored here and in the other setters.
		sortPositionMusic = position;
		getPref(act).edit().putInt("sort_position_music", position).commit();
	}

	public void setCurrentSortVideo(Activity act, int position) {
		sortPositionVideo = position;
		getPref(act).edit().putInt("sort_position_video", position).commit();
	}

	public void setCurrentSortFiles(Activity act, int position) {
		sortPositionFiles = position;
		getPref(act).edit().putInt("sort_position_files", position).commit();
	}

	public void setCurrentSortImage(Activity act, int position) {
		sortPositionImage = position;
		getPref(act).edit().putInt("sort_position_image", position).commit();
	}

	public void setCurrentSortFolder(Activity act, int position) {
		sortPositionFolder = position;
		getPref(act).edit().putInt("sort_position_folder", position).commit();
	}

	public void setCurrentLayoutMusic(Activity act, int layout) {
		layoutMusic = layout;
		getPref(act).edit().putInt("pref_layout_music", layout).commit();
	}

	public void setCurrentLayoutVideo(Activity act, int layout) {
		layoutVideo = layout;
		getPref(act).edit().putInt("pref_layout_video", layout).commit();
	}

	public void setCurrentLayoutImage(Activity act, int layout) {
		layoutImage = layout;
		getPref(act).edit().putInt("pref_layout_image", layout).commit();
	}

	public void setCurrentLayoutFiles(Activity act, int layout) {
		layoutFiles = layout;
		getPref(act).edit().putInt("pref_layout_files", layout).commit();
	}

	public void setCurrentLayoutFolders(Activity act, int layout) {
		layoutFolders = layout;
		getPref(act).edit().putInt("pref_layout_folders", layout).commit();
	}

	public void setCurrentLayoutArtistAlbum(Activity act, int layout) {
		layoutArtistAlbum = layout;
		getPref(act).edit().putInt("pref_layout_artist_album", layout).commit();
	}

	public void setSleepMode(Context ctx, Boolean mode) {
		isSleepMode = mode;
		getPref(ctx.getApplicationContext()).edit().putBoolean("sleep_mode_off", mode).commit();
	}

	public int getThemeColor(Context context) {
		// Returns the saved color, or the fixed default when setThemeColor was never called.
		return getPref(context).getInt("themes_picker", -10053172);
	}

	/**
	 * Returns the cached value, which reflects init or the last setPlayerVolum call in this
	 * process.
	 */
	public static int getPlayerVolum() {
		return playerVolumes;
	}

	public static int getPlayerVolumVideo() {
		return playerVolumesVideo;
	}

	public void setPlayerVolum(Context context, int playerVolum) {
		MySettings.playerVolumes = playerVolum;
		getPref(context.getApplicationContext()).edit().putInt("player_volum", playerVolum).commit();
	}

	public void setPlayerVolumVideo(Context context, int playerVolumVideo) {
		MySettings.playerVolumesVideo = playerVolumVideo;
		getPref(context.getApplicationContext()).edit().putInt("player_volum_video", playerVolumVideo).commit();
	}

	public void setPortraitMode(Context ctx, Boolean mode) {
		isPortraitMode = mode;
		getPref(ctx.getApplicationContext()).edit().putBoolean("portrait_mode_off", mode).commit();
	}

	public void setStopPlayingMusicWhenOpenVideoMode(Activity ctx, boolean mode) {
		isStopPlayingMusicWhenOpenVideo = mode;
		getPref(ctx.getApplicationContext()).edit().putBoolean("stop_play_music_when_open_video", mode).commit();
	}
}
