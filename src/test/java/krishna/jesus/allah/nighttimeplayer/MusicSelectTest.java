/*
 * Checks the playing mark and multi-select in the song list. setUp gives each test a fresh folder
 * and a fresh start of the app. Two helpers read the marks back from the rows: playing() by the
 * visibility of the play image, and selected() by a blue_light ColorDrawable background. The
 * selection test runs share, favourite and delete in sequence on the same screen, so each step
 * starts from the state the previous one left.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuMusicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The now-playing row and multi-select in the song list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MusicScreens.TALL)
public class MusicSelectTest {

    /**
     * A per-test folder, filled in setUp, so the files deleted by one test are back for the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        MusicScreens.songs(folder.getRoot());
        // The media root is set after the files exist and before the app starts.
        AppHost.media(folder.getRoot());
        mMain = AppHost.start("Music");
        AppHost.await(() -> MusicScreens.titles(mMain).size() == 3);
    }

    /** The titles of the rows showing the playing mark. */
    private List<String> playing() {
        List<String> marked = new ArrayList<>();
        for (String title : MusicScreens.titles(mMain)) {
            if (MusicScreens.row(mMain, title).findViewById(R.id.playImageView).getVisibility() == View.VISIBLE) {
                marked.add(title);
            }
        }
        return marked;
    }

    /** The titles of the rows shown as selected. */
    private List<String> selected() {
        // The colour the list uses for a selected row; any other background counts as unselected.
        int blue = mMain.getResources().getColor(R.color.blue_light);
        List<String> marked = new ArrayList<>();
        for (String title : MusicScreens.titles(mMain)) {
            View row = MusicScreens.row(mMain, title);
            // The drawable type is checked first, so a row whose background is not a plain colour
            // is skipped rather than cast.
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == blue) {
                marked.add(title);
            }
        }
        return marked;
    }

    @Test
    public void playingRowFollowsTheTrack() {
        // No row is marked before anything plays.
        assertEquals(Arrays.asList(), playing());
        assertTrue(AppHost.tap(mMain, "Morning Raga"));
        AppHost.await(() -> playing().equals(Arrays.asList("Morning Raga")));
        assertEquals(Arrays.asList("Morning Raga"), playing());

        // The player bar is switched before its next button is used; in title order, the track
        // after Morning Raga is Rain Song.
        mMain.findViewById(R.id.switchPlayerBar).performClick();
        mMain.findViewById(R.id.next).performClick();
        AppHost.idle();
        AppHost.await(() -> playing().equals(Arrays.asList("Rain Song")));
        assertEquals(Arrays.asList("Rain Song"), playing());

        // the player bar's menu button opens the song menu of the playing song
        mMain.findViewById(R.id.menuPlayerButton).performClick();
        Activity menu = AppHost.follow(mMain);
        assertTrue(menu instanceof MenuMusicActivity);
        assertTrue(AppHost.texts(menu).startsWith("Rain Song\n"));
    }

    @Test
    public void selectionLikeShareAndDelete() throws Exception {
        View bar = mMain.findViewById(R.id.conteinerSubmenu);
        // A long press starts selection mode, shows the submenu bar and selects that row.
        MusicScreens.longPress(mMain, "Morning Raga");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Arrays.asList("Morning Raga"), selected());
        assertTrue(AppHost.tap(mMain, "Rain Song"));
        assertTrue(AppHost.tap(mMain, "Evening Raga"));
        // In selection mode a tap toggles a row, so Evening Raga, tapped twice, ends unselected.
        assertTrue(AppHost.tap(mMain, "Evening Raga"));
        assertEquals(Arrays.asList("Morning Raga", "Rain Song"), selected());

        AppHost.installApp(Intent.ACTION_SEND_MULTIPLE, "audio/*", null);
        mMain.findViewById(R.id.menuShare).performClick();
        Intent share = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("audio/*", share.getType());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the two selected songs are sent, c.wav among them.
        assertEquals(2, streams.size());
        assertTrue(streams.contains(Uri.fromFile(new File(folder.getRoot(), "Music/c.wav"))));
        // Sharing ends selection mode: the bar hides and no row stays blue.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList(), selected());

        MusicScreens.longPress(mMain, "Evening Raga");
        mMain.findViewById(R.id.menuLike).performClick();
        Activity picker = AppHost.follow(mMain);
        // Liking a selection opens the batch playlist picker, not the single-song one.
        assertTrue(picker instanceof MoveToPlaylistBatchActivity);
        assertTrue(AppHost.tap(picker, "Favourites (no playlist)"));
        String id = ((Pair<?, ?>) MusicScreens.row(mMain, "Evening Raga").getTag()).first.toString();
        assertTrue(MyApp.getInstance().isFavorite(id));

        // A new long press starts a fresh selection; the dialog's 2 items shows that Evening Raga
        // from the like step is not counted.
        MusicScreens.longPress(mMain, "Rain Song");
        assertTrue(AppHost.tap(mMain, "Morning Raga"));
        mMain.findViewById(R.id.menuDelete).performClick();
        AlertDialog dialog = AppHost.dialog();
        assertEquals("Delete from phone 2 items ?", shadowOf(dialog).getMessage().toString());
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        // Only Evening Raga remains, and its file b.wav is the only one of the three kept on disk.
        AppHost.await(() -> MusicScreens.titles(mMain).size() == 1);
        assertEquals(Arrays.asList("Evening Raga"), MusicScreens.titles(mMain));
        assertFalse(new File(folder.getRoot(), "Music/c.wav").exists());
        assertFalse(new File(folder.getRoot(), "Music/a.wav").exists());
        assertTrue(new File(folder.getRoot(), "Music/b.wav").exists());
    }
}
