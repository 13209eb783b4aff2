/*
 * Forwards intent actions to the player engine shared through MyApp and repaints both home screen
 * widgets when the engine reports a change. onCreate registers the listener on the engine.
 * onStartCommand maps each known action to one engine call, and ACTION_STOP also ends the service.
 * A static field exposes the running instance, and onDestroy detaches the listener, stops playback
 * and clears that field.
 */
package krishna.jesus.allah.nighttimeplayer.player_music;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.views.PlayerWidget;
import krishna.jesus.allah.nighttimeplayer.views.PlayerWidgetNew;

/**
 * Music playback service. It runs the intent actions of Constant (ACTION_PLAY, ACTION_PAUSE, ...)
 * on MyApp's player engine and keeps the home screen widgets in step with it.
 */
public class MyPlayerService extends Service {

    /**
     * Int extra of ACTION_SKIP_TO: the index of the track in the engine's playlist.
     */
    public static final String EXTRA_TRACK_INDEX = "krishna.jesus.allah.nighttimeplayer.EXTRA_TRACK_INDEX";

    /**
     * Non-null only between onCreate and onDestroy; get and hasInstance read it.
     */
    private static MyPlayerService sInstance;

    private MyPlayerEngine mPlayerEngine;

    /**
     * Refreshes the widgets on track change, start, pause and stop; progress, buffering and stream
     * errors are ignored here.
     */
    private final MyPlayerEngineListener mEngineListener = new MyPlayerEngineListener() {
        @Override
        public void onTrackChanged(Track track) {
            // A null track leaves MyApp's current track id unchanged, yet the widgets are still
            // refreshed.
            if (track != null) {
                MyApp.getInstance().setmCurrentTrackId(track.getId());
            }
            updateWidgets();
        }

        @Override
        public void onTrackProgress(int seconds) {
        }

        @Override
        public void onTrackBuffering(int percent) {
        }

        @Override
        public void onTrackStop() {
            updateWidgets();
        }

        @Override
        public boolean onTrackStart() {
            updateWidgets();
            return true;
        }

        @Override
        public void onTrackPause() {
            updateWidgets();
        }

        @Override
        public void onTrackStreamError() {
        }
    };

    /**
     * The running instance, or null when the service is not running.
     */
    public static MyPlayerService get(Context context) {
        // The context argument is not used.
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    public MyPlayerEngine getPlayerEngine() {
        return mPlayerEngine;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mPlayerEngine = MyApp.getInstance().getPlayerEngine();
        // The listener is registered before any command is handled, so the first action already
        // refreshes the widgets.
        mPlayerEngine.setServiceListener(mEngineListener);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        PlayerWidget.checkEnabled(this, manager);
        PlayerWidgetNew.checkEnabled(this, manager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action does nothing. START_NOT_STICKY tells the system
        // not to recreate the service after a kill unless commands are still pending.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return START_NOT_STICKY;
        }
        switch (action) {
            case Constant.ACTION_PLAY:
                mPlayerEngine.play();
                break;
            case Constant.ACTION_TOGGLE_PLAYBACK:
                mPlayerEngine.togglePlay();
                break;
            case Constant.ACTION_PAUSE:
                mPlayerEngine.pause();
                break;
            case Constant.ACTION_NEXT:
                mPlayerEngine.next();
                break;
            case Constant.ACTION_PREV:
                mPlayerEngine.prev();
                break;
            case Constant.ACTION_SKIP_TO:
                // A missing extra falls back to index 0.
                mPlayerEngine.skipTo(intent.getIntExtra(EXTRA_TRACK_INDEX, 0));
                break;
            case Constant.ACTION_SHUFFLE:
                mPlayerEngine.toggleShuffle();
                // The engine listener has no shuffle or repeat callback, so the player bar and the
                // widgets are told about the change here.
                sendBroadcast(new Intent("ACTION_UPDATE_PLAYER_BAR"));
                updateWidgets();
                break;
            case Constant.ACTION_REPEAT:
                mPlayerEngine.toggleRepeat();
                sendBroadcast(new Intent("ACTION_UPDATE_PLAYER_BAR"));
                updateWidgets();
                break;
            case Constant.ACTION_STOP:
                mPlayerEngine.stop();
                // stopSelf leads to onDestroy, which detaches the listener and stops the engine a
                // second time.
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Playback does not outlive the service.
        mPlayerEngine.setServiceListener(null);
        // The listener is already removed, so callbacks fired by stop no longer reach this
        // service; updateWidgets then redraws from the stopped engine.
        mPlayerEngine.stop();
        sInstance = null;
        updateWidgets();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Both widget kinds redraw from the playlist's selected track and the engine itself.
     */
    private void updateWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        Track track = mPlayerEngine.getPlaylist().getSelectedTrack();
        PlayerWidget.updateWidget(this, manager, track, mPlayerEngine);
        PlayerWidgetNew.updateWidget(this, manager, track, mPlayerEngine);
    }
}
