/*
 * Builds a small media folder with two videos and one song, points the media provider at it, and
 * checks that the manifest's launcher is MainList. It then checks that the list's "Video" and
 * "Music" entries open the player screens listing those files. Each test gets its own folder and
 * list from setUp.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher's list opens the player part on Video or Music. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity mList;

    @Before
    public void setUp() throws Exception {
        MediaFiles.video(folder.getRoot(), "Trips/Sea Trip.mp4", 640, 360, 5);
        MediaFiles.video(folder.getRoot(), "Family/Birthday.mp4", 320, 240, 3);
        // The title and artist given here are what musicEntryListsTheSongs looks for on the music
        // screen.
        MediaFiles.song(folder.getRoot(), "Music/one.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", 2);
        AppHost.media(folder.getRoot());
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        // Fails early if the launcher activity changes, since both tests start from that list.
        assertEquals(MainList.class.getName(), launcher.getComponent().getClassName());
        mList = AppHost.mainList();
    }

    @Test
    public void videoEntryListsTheVideos() {
        // The Video entry must open MainActivity and show the clips by the names in their file
        // paths.
        Activity main = AppHost.open(mList, "Video");
        assertTrue(main instanceof MainActivity);
        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("Sea Trip"));
        assertTrue(texts, texts.contains("Birthday"));
    }

    @Test
    public void musicEntryListsTheSongs() {
        String texts = AppHost.texts(AppHost.open(mList, "Music"));
        assertTrue(texts, texts.contains("Morning Raga"));
        assertTrue(texts, texts.contains("Asha"));
    }
}
