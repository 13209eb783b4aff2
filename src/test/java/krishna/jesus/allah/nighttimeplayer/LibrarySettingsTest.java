package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.MainActivity;
import krishna.jesus.allah.nighttimeplayer.base.SettingsActivity;
import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;

import static krishna.jesus.allah.nighttimeplayer.LibraryScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings (from the main menu), each taking effect where the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        MediaFiles.song(folder.getRoot(), "Music/a.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", 30);
        MediaFiles.video(folder.getRoot(), "Videos/Concert.mp4", 640, 360, 5);
        MediaFiles.video(folder.getRoot(), "Videos/Dance.mp4", 640, 360, 5);
        MediaFiles.image(folder.getRoot(), "Pictures/Poster.png", 20, 20, 0xff0000);
        AppHost.media(folder.getRoot());
    }

    @Test
    public void viewerSettingsDecideHowMediaOpens() throws Exception {
        AppHost.installApp(Intent.ACTION_VIEW, "image/*", "file");
        AppHost.installApp(Intent.ACTION_VIEW, "video/*", "file");
        MainActivity main = start("Music");
        tapRow(main, "Morning Raga");
        assertTrue(MyApp.getInstance().getPlayerEngine().isPlaying());

        Activity settings = settings(main);
        settings.findViewById(R.id.settingsImageViewer).performClick();
        settings.findViewById(R.id.settingsSwitchNextVideo).performClick();
        settings.findViewById(R.id.settingsStopMusic).performClick();

        AppHost.menu(main, R.id.menuImager);
        tapRow(main, "Poster");
        assertEquals(Intent.ACTION_VIEW, AppHost.chosen(main).getAction());

        // Built-in player, music goes on, and the end of the first video closes the player
        AppHost.menu(main, R.id.menuVideo);
        tapRow(main, "Concert");
        assertTrue(MyApp.getInstance().getPlayerEngine().isPlaying());
        Activity player = AppHost.follow(main);
        assertTrue(player instanceof VideoPlayerActivity);
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        settings.findViewById(R.id.settingsVideoViewer).performClick();
        tapRow(main, "Concert");
        assertEquals("video/mp4", AppHost.chosen(main).getType());
    }

    @Test
    public void screenAndLayoutSettingsApplyToScreensOpenedAfterwards() {
        MainActivity main = start("Folders");
        assertFalse(main.findViewById(R.id.play).isShown());
        Activity settings = settings(main);
        settings.findViewById(R.id.settingsPlaybarVisible).performClick();
        settings.findViewById(R.id.settingsPortraitMode).performClick();
        settings.findViewById(R.id.settingsSleepMode).performClick();
        AppHost.select(settings, R.id.settingsLayoutFolders, 1);
        AppHost.select(settings, R.id.settingsSortFiles, 1);

        main = start("Folders");
        assertTrue(main.findViewById(R.id.play).isShown());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(list(main) instanceof GridView);

        AppHost.menu(main, R.id.menuSearch);
        AppHost.select(main, R.id.spinnerType, 3);
        assertEquals(Arrays.asList("Poster", "Morning Raga", "Dance", "Concert"), titles(main));
    }

    private static Activity settings(MainActivity main) {
        AppHost.menu(main, R.id.menuSetting);
        Activity settings = AppHost.follow(main);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }
}
