package krishna.jesus.allah.nighttimeplayer;

import android.preference.PreferenceManager;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.util.LastFMApi;

/**
 * The app as the host starts it: the media provider is there before the app's own start-up runs,
 * and Last.fm is asked on this machine, where nothing answers until a test starts the stand-in
 * (AppHost.lastFm): no test or start reaches the real service.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        AppHost.bootMedia(this);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(LastFMApi.PREF_API_URL, "http://127.0.0.1:1/2.0/").commit();
        super.onCreate();
    }
}
