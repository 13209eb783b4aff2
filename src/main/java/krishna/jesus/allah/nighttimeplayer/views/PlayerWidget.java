/*
 * Drives a home-screen player widget from the music service's state. onUpdate asks MyPlayerService
 * for its engine and selected track. updateWidget then rebuilds the whole RemoteViews tree: theme
 * icons, title and artist or a prompt, click actions that send action strings to the service or
 * open activities, and play, shuffle and repeat icons from the engine's state. A static sEnabled
 * flag, set by the enable and disable callbacks, onUpdate and checkEnabled, gates updateWidget;
 * while the flag is false the call returns at once.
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

public class PlayerWidget extends AppWidgetProvider {

    private static final String TAG = "PlayerWidget";
    /**
     * Shared by every caller of the static updateWidget. It starts false, so updates are dropped
     * until onEnabled, onUpdate or checkEnabled sets it.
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
        // When get returns null, track and engine stay null, and updateWidget shows the
        // choose-songs prompt with default icons.
        MyPlayerService svc = MyPlayerService.get(context);
        if (svc != null) {
            mPlayerEngine = svc.getPlayerEngine();
            // A null playlist leaves the selected track null, which hides the controls bar.
            MyPlaylist playerPlaylist = mPlayerEngine.getPlaylist();
            if (playerPlaylist != null) {
                mSelectedTrack = playerPlaylist.getSelectedTrack();
            }
        }
        // The flag is raised before the call so updateWidget does not return early for a widget
        // the system is refreshing.
        sEnabled = true;
        updateWidget(context, appWidgetManager, mSelectedTrack, mPlayerEngine);
    }

    /**
     * Recomputes the flag from how many instances of this provider are placed: zero ids gives
     * false, one or more gives true.
     */
    public static void checkEnabled(Context context, AppWidgetManager aMgr) {
        ComponentName litAppWidget = new ComponentName(context, PlayerWidget.class);
        sEnabled = aMgr.getAppWidgetIds(litAppWidget).length != 0;
    }


    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, Track track, MyPlayerEngine mPlayerEngine) {
        // Nothing is built or sent while no widget is known to be placed.
        if (!sEnabled) return;

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_player);

        // Base icons are set first so every button has an image even when the engine is null. The
        // engine block below overrides play, shuffle and repeat.
        updateViews.setImageViewResource(R.id.play, MyTheme.play);
        updateViews.setImageViewResource(R.id.next, MyTheme.next);
        updateViews.setImageViewResource(R.id.prev, MyTheme.prev);
        updateViews.setImageViewResource(R.id.playlist, MyTheme.playlist);
        updateViews.setImageViewResource(R.id.stop, MyTheme.stop);
        updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffle);
        updateViews.setImageViewResource(R.id.repeat, MyTheme.repeat);

        // With no track, the controls bar is GONE and the title shows the choose-songs prompt.
        // Otherwise the bar is shown with title, artist and album thumbnail.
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
        // All pending intents here share request code 0. They stay distinct because their intents
        // differ in target class or action, and both take part in PendingIntent matching.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);

        Intent shuffleIntent = new Intent(context, MyPlayerService.class);
        // Each transport control starts MyPlayerService with an action string that names the
        // command.
        shuffleIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.shuffle");
        updateViews.setOnClickPendingIntent(R.id.shuffle, PendingIntent.getService(context, 0, shuffleIntent, 0));

        Intent repeatntent = new Intent(context, MyPlayerService.class);
        repeatntent.setAction("krishna.jesus.allah.nighttimeplayer.player.repeat");
        updateViews.setOnClickPendingIntent(R.id.repeat, PendingIntent.getService(context, 0, repeatntent, 0));

        Intent stopIntent = new Intent(context, MyPlayerService.class);
        stopIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.stop");
        updateViews.setOnClickPendingIntent(R.id.stop, PendingIntent.getService(context, 0, stopIntent, 0));

        Intent prevIntent = new Intent(context, MyPlayerService.class);
        prevIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.prev");
        updateViews.setOnClickPendingIntent(R.id.prev, PendingIntent.getService(context, 0, prevIntent, 0));

        Intent nextIntent = new Intent(context, MyPlayerService.class);
        nextIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.next");
        updateViews.setOnClickPendingIntent(R.id.next, PendingIntent.getService(context, 0, nextIntent, 0));

        // nextIntent is reused here. The next button's PendingIntent was already made from it, and
        // the same object now carries the toggle action for the play button.
        nextIntent.setAction("krishna.jesus.allah.nighttimeplayer.player.toggle_play");
        updateViews.setOnClickPendingIntent(R.id.play, PendingIntent.getService(context, 0, nextIntent, 0));

        Intent playListIntent = new Intent(context, TracksListActivity.class);
        // Opens the track list directly, without the launcher action and category used for the
        // image tap.
        updateViews.setOnClickPendingIntent(R.id.playlist, PendingIntent.getActivity(context, 0, playListIntent, PendingIntent.FLAG_IMMUTABLE));

        // Engine state overrides the base icons: pause while playing, play otherwise.
        if (mPlayerEngine != null) {
            if (mPlayerEngine.isPlaying()) {
                updateViews.setImageViewResource(R.id.play, MyTheme.pause);
            } else {
                updateViews.setImageViewResource(R.id.play, MyTheme.play);
            }

            // Each mode chooses which icons are active: NORMAL neither, REPEAT only repeat,
            // SHUFFLE only shuffle, SHUFFLE_AND_REPEAT both. For example, SHUFFLE gives the active
            // shuffle icon and the plain repeat icon.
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
        ComponentName litAppWidget = new ComponentName(context, PlayerWidget.class);
        // Updating by ComponentName pushes the same views to every placed instance of this
        // provider, not only to the ids passed to onUpdate.
        appWidgetManager.updateAppWidget(litAppWidget, updateViews);
    }
}
