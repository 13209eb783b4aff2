/*
 * Opens the picture view from the picture in a song's or video's row menu and checks what it
 * shows. Each test writes its files first; open then hands the folder to AppHost, starts the page
 * and waits for rows. preview taps a row's menu and then its picture, accepting any menu type. A
 * song with artwork shows it, one without ends the view with a toast, and a video shows the frame
 * given to Robolectric's retriever.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;

import static krishna.jesus.allah.nighttimeplayer.AppHost.waitFor;
import static krishna.jesus.allah.nighttimeplayer.MediaScreens.menu;
import static krishna.jesus.allah.nighttimeplayer.MediaScreens.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture view, from the previews of the song and video menus (the image one: MediaImageTest). */
@RunWith(RobolectricTestRunner.class)
public class MediaPictureTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsASongsArtworkOrSaysItHasNone() throws Exception {
        File root = folder.getRoot();
        // The cover is embedded in one.wav only, so two.wav has no artwork.
        MediaFiles.cover(MediaFiles.song(root, "Music/one.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", 1),
                MediaFiles.image(root, ".cover.png", 64, 64, 0xff8800));
        MediaFiles.song(root, "Music/two.wav", "Night Song", "Ravi", "Dusk", "Folk", "2001", 1);
        Activity main = open("Music");

        Activity picture = preview(main, "Morning Raga");
        assertEquals(MediaType.MUSIC, picture.getIntent().getSerializableExtra("EXTRA_TYPE"));
        // The shown bitmap is 600 wide, not the 64 of the embedded picture, and the view stays
        // open.
        assertEquals(600, width(picture.findViewById(R.id.image)));
        assertTrue(!picture.isFinishing());

        picture = preview(main, "Night Song");
        assertEquals("Cannot load the image", ShadowToast.getTextOfLatestToast());
        // Without artwork the view reports it in a toast and finishes.
        assertTrue(picture.isFinishing());
    }

    @Test
    public void showsAVideosThumbnail() throws Exception {
        File video = MediaFiles.video(folder.getRoot(), "Trips/Sea Trip.mp4", 640, 360, 5);
        // the host's frame grabber: MediaMetadataRetriever.getFrameAtTime() gives the frame at 1 µs
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        Activity main = open("Video");

        Activity picture = preview(main, "Sea Trip");
        assertEquals(MediaType.VIDEO, picture.getIntent().getSerializableExtra("EXTRA_TYPE"));
        // 64 is the frame's width, not the 640 of the file's header, so the picture comes from the
        // retriever.
        assertEquals(64, width(picture.findViewById(R.id.image)));
    }

    private Activity open(String entry) {
        // Runs after the test wrote its files, so they are in place before the page starts.
        AppHost.media(folder.getRoot());
        Activity main = AppHost.start(entry);
        waitFor(() -> MediaScreens.grid(main) != null && MediaScreens.grid(main).getChildCount() > 0);
        return main;
    }

    /** Opens the row's menu and taps its picture. */
    private static Activity preview(Activity main, String title) {
        // Activity.class lets both the song menu and the video menu pass the type check.
        Activity menu = menu(main, title, Activity.class);
        menu.findViewById(R.id.image).performClick();
        Activity picture = AppHost.follow(menu);
        assertTrue(picture instanceof PictureActivity);
        return picture;
    }
}
