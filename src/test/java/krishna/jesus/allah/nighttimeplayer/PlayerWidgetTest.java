/*
 * Hosts both home-screen widget providers under Robolectric, starts a song from the music screen,
 * then presses every widget button and checks that both widgets, the player engine and the main
 * screen's bar stay in step. Two shadows make the widget host behave like Android. One passes a
 * provider-wide update on to each hosted widget id. The other copies the intent a PendingIntent is
 * built from. setUp stops any player service left by an earlier test before the widgets are
 * created, so each run starts from the empty "Choose songs to play" state.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPendingIntent;

import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.layout.TracksListActivity;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;
import krishna.jesus.allah.nighttimeplayer.views.PlayerWidget;
import krishna.jesus.allah.nighttimeplayer.views.PlayerWidgetNew;

import static krishna.jesus.allah.nighttimeplayer.AppHost.icon;
import static krishna.jesus.allah.nighttimeplayer.AppHost.text;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two home-screen widgets: what the service shows in them, and their buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayerWidgetTest.ShadowWidgetManager.class, PlayerWidgetTest.ShadowServicePendingIntent.class})
public class PlayerWidgetTest {

    /** Robolectric's widget host, plus the update of every widget of a provider, as Android has it. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        /**
         * Sends the update to every id this shadow created for the provider, so the views
         * getViewFor returned in setUp receive what the provider pushes, whichever widget was
         * clicked.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Robolectric's PendingIntent, keeping a copy of the intent as Android does (the widgets change theirs afterwards). */
    @Implements(PendingIntent.class)
    public static class ShadowServicePendingIntent extends ShadowPendingIntent {
        /**
         * The copy fixes each button's intent as it was when its PendingIntent was built, so a
         * widget that later changes the same Intent object for another button does not change the
         * earlier ones.
         */
        @Implementation
        protected static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getService(context, requestCode, new Intent(intent), flags);
        }
    }

    // Holds the song library for this test; JUnit deletes it after each test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShadowAppWidgetManager mWidgets;
    private View mWidget;
    private View mWidgetNew;

    @Before
    public void setUp() throws Exception {
        // The songs must exist before the service or the music screen reads the media.
        PlayerScreens.songs(folder.getRoot());
        // a player service an earlier test left running (its instance is static): stopped, as
        // when the app starts anew
        if (MyPlayerService.hasInstance()) {
            // The stop is sent and processed by idle() before the widgets are created; otherwise
            // they could start out showing the old test's song instead of the prompt.
            AppHost.app().startService(new Intent(AppHost.app(), MyPlayerService.class).setAction(Constant.ACTION_STOP));
            AppHost.idle();
        }
        mWidgets = shadowOf(AppWidgetManager.getInstance(AppHost.app()));
        // createWidget returns a widget id, and getViewFor gives the view the shadow redraws on
        // each update, so assertions read what a home screen would show.
        mWidget = mWidgets.getViewFor(mWidgets.createWidget(PlayerWidget.class, R.layout.widget_player));
        mWidgetNew = mWidgets.getViewFor(mWidgets.createWidget(PlayerWidgetNew.class, R.layout.widget_player_new));
    }

    // idle() runs the work the click posts (the service command and the widget updates it
    // triggers) before the caller asserts.
    private static void click(View widget, int id) {
        widget.findViewById(id).performClick();
        AppHost.idle();
    }

    @Test
    public void widgetsFollowThePlayerAndTheirButtonsAct() {
        // With nothing played yet, both widgets show the prompt and hide the control bar.
        for (View widget : new View[]{mWidget, mWidgetNew}) {
            assertEquals("Choose songs to play", text(widget, R.id.title));
            assertEquals(View.GONE, widget.findViewById(R.id.playerBarControlls).getVisibility());
        }
        Activity main = PlayerScreens.openMusic();
        // Tapping "Song 2" starts playback, so each widget must show the title, the artist "Ravi",
        // artwork, the controls and the pause icon.
        assertTrue(AppHost.tap(main, "Song 2"));
        for (View widget : new View[]{mWidget, mWidgetNew}) {
            assertEquals("Song 2", text(widget, R.id.title));
            assertEquals("Ravi", text(widget, R.id.desc));
            assertNotNull(((ImageView) widget.findViewById(R.id.image)).getDrawable());
            assertEquals(View.VISIBLE, widget.findViewById(R.id.playerBarControlls).getVisibility());
            assertEquals(MyTheme.pause, icon(widget, R.id.play));
        }

        // A button on one widget is checked on the other widget and on the main screen, which
        // proves each change reaches every view: next goes from Song 2 to Song 3, and prev on the
        // other widget goes back to Song 2.
        click(mWidget, R.id.next);
        assertEquals("Song 3", text(mWidgetNew, R.id.title));
        assertEquals("Song 3", text(main, R.id.titleSong));
        click(mWidgetNew, R.id.prev);
        assertEquals("Song 2", text(mWidget, R.id.title));
        // Play toggles: the first press pauses and shows the play icon, the second resumes.
        click(mWidgetNew, R.id.play);
        assertFalse(engine().isPlaying());
        assertEquals(MyTheme.play, icon(mWidget, R.id.play));
        click(mWidget, R.id.play);
        assertTrue(engine().isPlaying());

        // the bar's icons follow a change made on the widget
        click(mWidget, R.id.shuffle);
        // Widgets use the white active icons from MyTheme, while the main bar uses drawable
        // resources, so each is compared with its own value.
        assertEquals(MyTheme.shuffleAciveWhite, icon(mWidget, R.id.shuffle));
        assertEquals(MyTheme.shuffleAciveWhite, icon(mWidgetNew, R.id.shuffle));
        assertEquals(R.drawable.ic_shuffle_active, icon(main, R.id.shuffle));
        click(mWidget, R.id.repeat);
        assertEquals(MyTheme.repeatAciveWhite, icon(mWidgetNew, R.id.repeat));
        assertEquals(R.drawable.ic_repeat_active, icon(main, R.id.repeat));

        // The playlist button starts the track list screen rather than sending a command to the
        // service.
        click(mWidgetNew, R.id.playlist);
        assertEquals(TracksListActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // Stop both ends playback and removes the service instance, and the play icon returns on
        // the widgets and on the bar.
        click(mWidget, R.id.stop);
        assertFalse(engine().isPlaying());
        assertFalse(MyPlayerService.hasInstance());
        assertEquals(MyTheme.play, icon(mWidgetNew, R.id.play));
        assertEquals(MyTheme.play, icon(main, R.id.play));
    }
}
