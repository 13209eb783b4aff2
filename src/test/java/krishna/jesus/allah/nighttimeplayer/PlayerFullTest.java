/*
 * Opens FullPlayerActivity from the main screen's bar and checks the big cover it picks for each
 * song. The song's embedded album art comes first; otherwise the artist's image fetched from
 * Last.fm, here served from the "artists" folder through AppHost.lastFm; otherwise no cover. Every
 * cover load shows loaderBar, so each check waits for it to hide before reading the image. The
 * second test reads the activity's private cover cache by reflection to check the bytes it keeps.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.collection.LruCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;

import krishna.jesus.allah.nighttimeplayer.base.FullPlayerActivity;
import stubs.lastfm.LastFmStandIn;

import static krishna.jesus.allah.nighttimeplayer.AppHost.await;
import static krishna.jesus.allah.nighttimeplayer.AppHost.click;
import static krishna.jesus.allah.nighttimeplayer.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The full player: the big cover from the album's art, else the artist's image from Last.fm. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerFullTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The running Last.fm server; it must be stopped in tearDown so it does not outlive the test.
     */
    private LastFmStandIn mLastFm;

    @Before
    public void setUp() throws Exception {
        // The songs go into their own "media" subfolder so the artist images stay apart from the
        // media.
        PlayerScreens.songs(folder.newFolder("media"));
        File artists = folder.newFolder("artists");
        // Only one artist gets an image here, so Song 3's artist has none and that song must end
        // up without a cover.
        MediaFiles.image(artists, "Asha.png", 40, 30, 0x0000ff);
        mLastFm = AppHost.lastFm(artists);
    }

    @After
    public void tearDown() {
        mLastFm.stop();
    }

    /**
     * Returns null when the cover view holds no bitmap, as happens when no image was found.
     */
    private static Bitmap cover(Activity full) {
        Drawable drawable = ((ImageView) full.findViewById(R.id.imageSong)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static boolean loading(Activity full) {
        // The loader is visible while a cover is being fetched or decoded.
        return full.findViewById(R.id.loaderBar).isShown();
    }

    @Test
    public void coverFromTheAlbumElseTheArtistImage() {
        Activity main = PlayerScreens.openMusic();
        assertTrue(AppHost.tap(main, "Song 2"));
        click(main, R.id.menuFullPlayerButton);
        Activity full = AppHost.follow(main);
        assertTrue(full instanceof FullPlayerActivity);
        assertEquals("Song 2", text(full, R.id.titleSong));
        // The cover loads asynchronously, so reading it before the loader hides would see the
        // previous state.
        await(() -> !loading(full));
        Bitmap cover = cover(full);
        // The 60 x 60 album art is scaled up to 800 wide. Its centre pixel is the red cover colour
        // with full alpha.
        assertEquals(800, cover.getWidth());
        assertEquals(0xffff0000, cover.getPixel(400, 400));

        // Song 3: no album art, and Last.fm has no image of Mira
        click(full, R.id.next);
        assertEquals("Song 3", text(full, R.id.titleSong));
        await(() -> !loading(full));
        assertNull(cover(full));

        // Song 1: no album art; Last.fm's image of Asha
        click(full, R.id.next);
        assertEquals("Song 1", text(full, R.id.titleSong));
        await(() -> !loading(full));
        cover = cover(full);
        assertEquals(800, cover.getHeight());
        // The 40 x 30 artist image is scaled to 800 high, and its centre keeps the colour written
        // into that file.
        assertEquals(0xff0000ff, cover.getPixel(400, 400));

        // The back button finishes only the full player; the main screen it came from stays.
        click(full, R.id.imageBack);
        assertTrue(full.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** The big covers kept for going back take 8 MB at most: four of 800 x 800 do not all stay. */
    @Test
    @SuppressWarnings("unchecked")
    public void keptCoversTakeEightMegabytesAtMost() throws Exception {
        // Two more artist images and a fourth song make every song have a cover, so each step adds
        // a bitmap to the cache.
        File artists = new File(folder.getRoot(), "artists");
        MediaFiles.image(artists, "Mira.png", 40, 30, 0x00ff00);
        MediaFiles.image(artists, "Dev.png", 40, 30, 0xffff00);
        MediaFiles.song(new File(folder.getRoot(), "media"), "Music/four.wav", "Song 4", "Dev", "Noon", "Folk", "2012", 6);
        // The new file is in the media store only after a rescan.
        AppHost.rescan();
        Activity main = PlayerScreens.openMusic();
        assertTrue(AppHost.tap(main, "Song 2"));
        click(main, R.id.menuFullPlayerButton);
        Activity full = AppHost.follow(main);
        // Starting at Song 2, the next button goes to Song 3, then Song 4, then wraps to Song 1:
        // four songs, four covers.
        for (int song = 0; song < 4; song++) {
            if (song > 0) {
                click(full, R.id.next);
            }
            await(() -> !loading(full));
            assertNotNull(cover(full));
        }
        // mBigCoverCache is private, so reflection reads it; it maps a Long key to each kept
        // Bitmap.
        Field field = FullPlayerActivity.class.getDeclaredField("mBigCoverCache");
        field.setAccessible(true);
        long bytes = 0;
        // snapshot gives a copy of the entries kept at this moment.
        for (Bitmap kept : ((LruCache<Long, Bitmap>) field.get(full)).snapshot().values()) {
            bytes += kept.getByteCount();
        }
        // At 4 bytes a pixel, one 800 x 800 cover is 2,560,000 bytes, and four would be
        // 10,240,000, over 8 x 1024 x 1024 = 8,388,608. So at most three can remain.
        assertTrue(bytes + " bytes", bytes <= 8 * 1024 * 1024);
    }
}
