/*
 * Checks two things the main screen sets up besides playback: favourites reloaded from storage
 * when it opens, and a receiver that stops the player when storage is shared. setUp plays Song 2
 * so that the engine has a selected track for the menus. trackMenu opens that track's menu,
 * collects its texts and finishes it, so it can be called again.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerService;

import static krishna.jesus.allah.nighttimeplayer.AppHost.click;
import static krishna.jesus.allah.nighttimeplayer.AppHost.icon;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the main screen starts beside the player: the start-up setup and the SD-card receiver. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        PlayerScreens.songs(folder.getRoot());
        mMain = PlayerScreens.openMusic();
        // The tap gives the engine a selected track, which the track menu and the favourite id
        // rely on.
        assertTrue(AppHost.tap(mMain, "Song 2"));
    }

    private String trackMenu() {
        click(mMain, R.id.menuPlayerButton);
        Activity menu = AppHost.follow(mMain);
        String texts = AppHost.texts(menu);
        // Finishing the menu returns to the main screen, so the next call can open a fresh one.
        menu.finish();
        return texts;
    }

    /** A favourite saved before a restart shows as one in the menus after it. */
    @Test
    public void setupLoadsTheSavedFavourites() {
        click(mMain, R.id.menuPlayerButton);
        Activity menu = AppHost.follow(mMain);
        // Opens the "Add to favourites" entry and picks the target without a playlist.
        assertTrue(AppHost.tap(AppHost.open(menu, "Add to favourites"), "Favourites (no playlist)"));
        String id = engine().getPlaylist().getSelectedTrack().getId();
        assertTrue(MyApp.getInstance().isFavorite(id));

        // a restart: the saved favourites stay, the app's memory of them is gone
        MyApp.getInstance().clearFavoriteMap();
        // After the in-memory map is cleared, the menu offers "Add" again, which shows that the
        // menu reads that map.
        assertTrue(trackMenu().contains("Add to favourites"));
        // Reopening the main screen reruns its start-up setup, which reloads the saved favourites
        // without blocking; hence the wait.
        mMain = PlayerScreens.openMusic();
        AppHost.await(() -> MyApp.getInstance().isFavorite(id));
        String texts = trackMenu();
        assertTrue(texts, texts.contains("Remove from favourites"));
        assertFalse(texts, texts.contains("Add to favourites"));
    }

    /** Storage shared with a computer: the playing music stops. */
    @Test
    public void sharedStorageStopsThePlayer() {
        assertTrue(engine().isPlaying());
        // ACTION_MEDIA_SHARED with a file URI is the broadcast the receiver listens for; idle lets
        // it run.
        mMain.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SHARED, Uri.parse("file:///sdcard")));
        AppHost.idle();
        assertFalse(engine().isPlaying());
        // The player service instance is gone, not just paused.
        assertFalse(MyPlayerService.hasInstance());
        assertEquals(MyTheme.play, icon(mMain, R.id.play));
    }
}
