/*
 * Starts the process: it initialises the Facebook SDK, Audience Network and an interstitial ad,
 * then settings, theme, cache, image utility, a Dagger component and the default font. It keeps
 * process-wide state reached through getInstance: a genre map loaded on a background thread, the
 * current track id, a concurrent favorites set, and a player engine with its listener.
 * PREADSDIALOG shows a progress dialog for three seconds and then shows the interstitial.
 * ADSSHOWTIME sets an "ADS" preference after eighty seconds. Both static helpers use pref and
 * interstitialAd, which onCreate assigns.
 */
package krishna.jesus.allah.nighttimeplayer.app;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.injection.component.AppComponent;
import krishna.jesus.allah.nighttimeplayer.injection.component.DaggerAppComponent;
import krishna.jesus.allah.nighttimeplayer.injection.module.AppModule;
import krishna.jesus.allah.nighttimeplayer.loader.SqlLoader;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngine;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngineListener;
import krishna.jesus.allah.nighttimeplayer.util.CachUtil;
import krishna.jesus.allah.nighttimeplayer.util.MyImageUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApp extends Application {
    /**
     * Assigned in onCreate before initState runs. getInstance returns null until then.
     */
    private static MyApp instance;

    private MyImageUtil mMyImageUtil;
    /**
     * Volatile because the loader thread in initState writes it while other threads read it.
     */
    private volatile HashMap<String, String> mGenreMap;
    /**
     * Starts as "", so isPlayingSongLocal matches only an empty id until a track is set.
     */
    private volatile String mCurrentTrackId = "";
    /**
     * Used as a set: keys are ids and the values are always "".
     */
    private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<>();
    private MyPlayerEngineListener mPlayerEngineListener;
    private volatile MyPlayerEngine mPlayerEngine;
    public static InterstitialAd interstitialAd;

    /**
     * Assigned in onCreate and read by ADSSHOWTIME.
     */
    static SharedPreferences pref;
    /**
     * Holds the dialog from the latest PREADSDIALOG call; each call replaces it.
     */
    static ProgressDialog dialog;

    public MyImageUtil getMyImageUtil() {
        return mMyImageUtil;
    }


    public HashMap<String, String> getGenreMap() {
        // Until the loader thread finishes, callers get a new empty map, so anything they put into
        // it is not kept.
        if (mGenreMap == null) return new HashMap<>();
        return mGenreMap;
    }

    AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // The SDK is initialised before activateApp and the event logger use it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_level_achieved");

        AudienceNetworkAds.initialize(this);
        //Interstitial

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The ad unit id comes from a string resource. loadAd starts loading, and the ad is shown
        // later by preTIMER.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad));
        interstitialAd.loadAd();

        instance = this;
        initState();
        // Built after initState, so getAppComponent returns null while initState runs.
        appComponent = DaggerAppComponent.builder().
                appModule(new AppModule(this)).build();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Monospace-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public static void PREADSDIALOG(Activity activity){
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Ads Load...");
        dialog.show();
        // The dialog is shown first and the timer then decides when the ad appears.
        preTIMER();
    }
    private static void preTIMER(){
        // Runs for 3000 ms with 1000 ms ticks. Only onFinish does any work.
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                long time = l / 1000;
            }

            @Override
            public void onFinish() {
                interstitialAd.show();
                // The window is gone once its activity was destroyed: dismissing it then throws.
                if (dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow()) dialog.dismiss();
            }
        };
        countDownTimer.start();
    }

    public static void ADSSHOWTIME(){
        // Runs for 80000 ms (80 s), then stores ADS as true.
        CountDownTimer countDownTimer = new CountDownTimer(80000, 1000) {
            @Override
            public void onTick(long l) {
                long time = l / 1000;
            }
            @Override
            public void onFinish() {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("ADS", true);
                // commit writes synchronously and returns whether it succeeded.
                editor.commit();
            }
        };
        countDownTimer.start();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    private void initState() {
        MySettings.instance.init(this);
        MyTheme.init(this);
        CachUtil.init(this);
        mMyImageUtil = new MyImageUtil(this);
        instance = this;

        // Loading is skipped only when a non-empty map already exists. The map is assigned before
        // the broadcast, so receivers of ACTION_UPDATE_MAIN_GENRES already see it through
        // getGenreMap.
        if (mGenreMap == null || mGenreMap.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mGenreMap = SqlLoader.getGenresMap(MyApp.this);
                    sendBroadcast(new Intent(Constant.ACTION_UPDATE_MAIN_GENRES));
                }
            }).start();
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Four preferences are copied into static BaseActivity flags once at start-up. Defaults
        // are true, true, true and false.
        BaseActivity.isBUiltInImageViewer = prefs.getBoolean("main_image_viewer", true);
        BaseActivity.isBUiltInVideoViewer = prefs.getBoolean("main_video_viewer", true);
        BaseActivity.isSwitchNextVideo = prefs.getBoolean("switch_to_next_video", true);
        BaseActivity.isShowPlaybarButtons = prefs.getBoolean("settings_playbar_visible", false);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public void setPlayer(MyPlayerEngine player) {
        mPlayerEngine = player;
    }

    public MyPlayerEngine getPlayerEngine() {
        // Created on first request, so callers never receive null.
        if (mPlayerEngine == null) {
            mPlayerEngine = new MyPlayerEngine();
        }
        return mPlayerEngine;
    }

    public void setPlayerEngineListener(MyPlayerEngineListener listener) {
        mPlayerEngineListener = listener;
        // Passing the listener on creates the engine first if none exists yet.
        getPlayerEngine().setListener(listener);
    }

    public MyPlayerEngineListener getPlayerEngineListener() {
        return mPlayerEngineListener;
    }

    public void setmCurrentTrackId(String id) {
        mCurrentTrackId = id;
    }

    public boolean isPlayingSongLocal(String id) {
        // id must be non-null because equals is called on it.
        return id.equals(mCurrentTrackId);
    }

    public ConcurrentHashMap<String, String> getFavoriteMap() {
        return mFavoriteMap;
    }

    public void removeFromFavoriteMap(String id) {
        mFavoriteMap.remove(id);
    }

    public boolean isFavorite(String id) {
        return mFavoriteMap.containsKey(id);
    }

    public void clearFavoriteMap() {
        mFavoriteMap.clear();
    }

    public void addToFavoriteMap(String id) {
        // putIfAbsent leaves an existing id unchanged. The value is "" because ConcurrentHashMap
        // rejects null values.
        mFavoriteMap.putIfAbsent(id, "");
    }

    public static int getLoaderId(Fragment fragment) {
        return 0;
    }
}
