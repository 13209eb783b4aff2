package krishna.jesus.allah.nighttimeplayer;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;

/** The app as the host starts it: the media provider is there before the app's own start-up runs. */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        AppHost.bootMedia(this);
        super.onCreate();
    }
}
