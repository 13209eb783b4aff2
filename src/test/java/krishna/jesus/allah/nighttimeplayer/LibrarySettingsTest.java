/*
 * Checks that the settings screen changes how the main screen behaves afterwards: which viewer
 * opens a picture or video, and, on screens started later, the play bar, orientation,
 * keep-screen-on, folder layout and file order. Each test opens settings from a running main
 * screen, clicks its switches or picks spinner positions, then works the main screen again. setUp
 * writes one song, two videos and a picture before AppHost.media gets the folder.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;
import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;

import static krishna.jesus.allah.nighttimeplayer.LibraryScreens.*;
import static org.junit.Assert.*;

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
        Activity settings = AppHost.settings(main);
        // One click moves pictures off the built-in viewer, so the Poster tap below sends
        // ACTION_VIEW out to the installed app.
        settings.findViewById(R.id.settingsImageViewer).performClick();

        AppHost.menu(main, R.id.menuImager);
        tapRow(main, "Poster");
        assertEquals(Intent.ACTION_VIEW, AppHost.chosen(main).getAction());

        // the built-in player until the video viewer setting is turned off (PlayerVideoTest plays it)
        AppHost.menu(main, R.id.menuVideo);
        tapRow(main, "Concert");
        assertTrue(AppHost.follow(main) instanceof VideoPlayerActivity);

        // The settings screen opened above is still usable; once the video viewer is switched, the
        // same Concert tap sends out an intent typed video/mp4.
        settings.findViewById(R.id.settingsVideoViewer).performClick();
        tapRow(main, "Concert");
        assertEquals("video/mp4", AppHost.chosen(main).getType());
    }

    @Test
    public void screenAndLayoutSettingsApplyToScreensOpenedAfterwards() {
        MainActivity main = start("Folders");
        assertFalse(main.findViewById(R.id.play).isShown());
        Activity settings = AppHost.settings(main);
        settings.findViewById(R.id.settingsPlaybarVisible).performClick();
        settings.findViewById(R.id.settingsPortraitMode).performClick();
        settings.findViewById(R.id.settingsSleepMode).performClick();
        // Position 1 of each spinner is a grid for folders and files in descending title order,
        // which gives Poster, Morning Raga, Dance, Concert below.
        AppHost.select(settings, R.id.settingsLayoutFolders, 1);
        AppHost.select(settings, R.id.settingsSortFiles, 1);

        // A new main screen is started because these settings are checked only on screens opened
        // after the change.
        main = start("Folders");
        assertTrue(main.findViewById(R.id.play).isShown());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(list(main) instanceof GridView);

        AppHost.menu(main, R.id.menuSearch);
        // Search position 3 shows all four titles together, in the descending title order picked
        // above.
        AppHost.select(main, R.id.spinnerType, 3);
        assertEquals(Arrays.asList("Poster", "Morning Raga", "Dance", "Concert"), titles(main));
    }
}
