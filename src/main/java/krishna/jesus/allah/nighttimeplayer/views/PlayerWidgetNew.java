/*
 * Keeps a second home-screen player widget, built from its own layout, in step with the music
 * service. onUpdate pulls the selected track and engine from MyPlayerService, and updateWidget
 * rebuilds and pushes the RemoteViews when this class's sEnabled flag is set. This layout wires
 * clicks for stop, previous, next, play and playlist. Shuffle and repeat get no click actions and
 * no base icons; their icons are set only when an engine is passed.
 */
package krishna.jesus.allah.nighttimeplayer.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.base.MainActivity;
import krishna.jesus.allah.nighttimeplayer.layout.TracksListActivity;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngine;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlaylist;

/**
 * The widget screen.
 */
public class PlayerWidgetNew extends AppWidgetProvider {

    private static final String TAG = "PlayerWidget";
    /**
     * A static field separate from any other provider's flag, so this provider tracks only its own
     * placement.
     */
    private static boolean sEnabled = false;


    @Override
    public void onEnabled(Context context) {
        sEnabled = true;
    }

    @Override
    public void onDisabled(Context context) {
        sEnabled = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Track mSelectedTrack = null;
        MyPlayerEngine mPlayerEngine = null;
        // A null service leaves both track and engine null, so the widget shows the prompt and no
        // state icons.
        MyPlayerService svc = MyPlayerService.get(context);
        if (svc != null) {
            mPlayerEngine = svc.getPlayerEngine();
            MyPlaylist playerPlaylist = mPlayerEngine.getPlaylist();
            if (playerPlaylist != null) {
                mSelectedTrack = playerPlaylist.getSelectedTrack();
            }
        }
        // Raised before the update so updateWidget does not return early for a widget the system
        // is refreshing.
        sEnabled = true;
        updateWidget(context, appWidgetManager, mSelectedTrack, mPlayerEngine);
    }

    /**
     * The number of placed instances of this provider decides the flag: 0 ids gives false.
     */
    public static void checkEnabled(Context context, AppWidgetManager aMgr) {
        ComponentName litAppWidget = new ComponentName(context, PlayerWidgetNew.class);
        sEnabled = aMgr.getAppWidgetIds(litAppWidget).length != 0;
    }


    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, Track track, MyPlayerEngine mPlayerEngine) {
        if (!sEnabled) return;

        // Builds from widget_player_new, so the view ids used below must exist in that layout.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_player_new);

        updateViews.setImageViewResource(R.id.play, MyTheme.play);
        updateViews.setImageViewResource(R.id.next, MyTheme.next);
        updateViews.setImageViewResource(R.id.prev, MyTheme.prev);
        updateViews.setImageViewResource(R.id.playlist, MyTheme.playlist);
        // Shuffle and repeat get no base icons here. Without an engine, those views keep what the
        // layout defines.
        updateViews.setImageViewResource(R.id.stop, MyTheme.stop);

        // No track collapses the controls bar and shows the choose-songs prompt. A track fills
        // title, artist and the album thumbnail.
        if (track == null) {
            updateViews.setViewVisibility(R.id.title, View.VISIBLE);
            updateViews.setViewVisibility(R.id.playerBarControlls, View.GONE);
            updateViews.setTextViewText(R.id.title, context.getText(R.string.choose_songs));
        } else {
            updateViews.setViewVisibility(R.id.playerBarControlls, View.VISIBLE);
            updateViews.setViewVisibility(R.id.title, View.VISIBLE);
            updateViews.setTextViewText(R.id.title, track.getName());
            updateViews.setTextViewText(R.id.desc, track.getArtistName());
            updateViews.setImageViewBitmap(R.id.image, MyApp.getInstance().getMyImageUtil().getThumbAudio(track.getArtistName(), track.getAlbumId()));
        }

        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the album image launches the main activity the way the launcher does, with MAIN
        // action and LAUNCHER category.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);

        Intent stopIntent = new Intent(context, MyPlayerService.class);
        stopIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.stop");
        // Transport controls start MyPlayerService with an action naming the command. Request code
        // 0 is shared, but the differing actions keep the pending intents apart.
        updateViews.setOnClickPendingIntent(R.id.stop, PendingIntent.getService(context, 0, stopIntent, 0));

        Intent prevIntent = new Intent(context, MyPlayerService.class);
        prevIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.prev");
        updateViews.setOnClickPendingIntent(R.id.prev, PendingIntent.getService(context, 0, prevIntent, 0));

        Intent nextIntent = new Intent(context, MyPlayerService.class);
        nextIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.next");
        updateViews.setOnClickPendingIntent(R.id.next, PendingIntent.getService(context, 0, nextIntent, 0));

        // The same Intent object that built the next button's PendingIntent now carries the toggle
        // action for play.
        nextIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.toggle_play");
        updateViews.setOnClickPendingIntent(R.id.play, PendingIntent.getService(context, 0, nextIntent, 0));

        Intent playListIntent = new Intent(context, TracksListActivity.class);
        updateViews.setOnClickPendingIntent(R.id.playlist, PendingIntent.getActivity(context, 0, playListIntent, PendingIntent.FLAG_IMMUTABLE));

        // Only with an engine are the play icon and the shuffle and repeat icons set from live
        // state.
        if (mPlayerEngine != null) {
            if (mPlayerEngine.isPlaying()) {
                updateViews.setImageViewResource(R.id.play, MyTheme.pause);
            } else {
                updateViews.setImageViewResource(R.id.play, MyTheme.play);
            }

            // Mode to icons: for example, SHUFFLE_AND_REPEAT lights both, while NORMAL shows both
            // plain.
            switch (mPlayerEngine.getPlaybackMode()) {
                case NORMAL:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffle);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeat);
                    break;
                case REPEAT:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffle);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeatAciveWhite);
                    break;
                case SHUFFLE:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffleAciveWhite);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeat);
                    break;
                case SHUFFLE_AND_REPEAT:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffleAciveWhite);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeatAciveWhite);
                    break;
            }
        }
        ComponentName litAppWidget = new ComponentName(context, PlayerWidgetNew.class);
        // Pushes the views to every placed instance of this provider at once.
        appWidgetManager.updateAppWidget(litAppWidget, updateViews);
    }
}
