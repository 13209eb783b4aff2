package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.app.MyTheme;

import static krishna.jesus.allah.nighttimeplayer.AppHost.click;
import static krishna.jesus.allah.nighttimeplayer.AppHost.icon;
import static krishna.jesus.allah.nighttimeplayer.AppHost.text;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.engine;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The playing rules: what follows at the end of a song in each mode, next and previous at the ends. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        PlayerScreens.songs(folder.getRoot());
        mMain = PlayerScreens.openMusic();
        // the list is Song 1, 2, 3: tapping the first plays them in that order
        assertTrue(AppHost.tap(mMain, "Song 1"));
        click(mMain, R.id.switchPlayerBar);
    }

    private String title() {
        return text(mMain, R.id.titleSong);
    }

    /** The titles shown, one a second, for the given seconds (each song once in a row). */
    private List<String> titlesFor(int seconds) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < seconds; i++) {
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title())) {
                titles.add(title());
            }
            play(1);
        }
        return titles;
    }

    @Test
    public void endOfSongFollowsThePlaybackMode() {
        // NORMAL: the list in order, then it stops on the last song
        assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3"), titlesFor(12));
        assertFalse(engine().isPlaying());
        assertEquals("Song 3", title());
        assertEquals(MyTheme.play, icon(mMain, R.id.play));

        // REPEAT: after the last song comes the first
        click(mMain, R.id.repeat);
        click(mMain, R.id.play);
        assertEquals(Arrays.asList("Song 3", "Song 1", "Song 2", "Song 3", "Song 1"), titlesFor(18));
        assertTrue(engine().isPlaying());

        // SHUFFLE: each song once, in some order, then it stops
        click(mMain, R.id.repeat);
        click(mMain, R.id.shuffle);
        assertTrue(AppHost.tap(mMain, "Song 1"));
        List<String> titles = titlesFor(12);
        assertEquals(titles.toString(), 3, titles.size());
        assertEquals(new HashSet<>(Arrays.asList("Song 1", "Song 2", "Song 3")), new HashSet<>(titles));
        assertFalse(engine().isPlaying());

        // SHUFFLE_AND_REPEAT: another song each time, without end
        click(mMain, R.id.repeat);
        click(mMain, R.id.play);
        titles = titlesFor(30);
        assertTrue(titles.toString(), titles.size() >= 6);
        assertTrue(engine().isPlaying());
    }

    @Test
    public void shuffleAfterAPlayedListPlaysEachOtherSongOnce() {
        assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3"), titlesFor(12));
        assertFalse(engine().isPlaying());

        // Song 3 again, then a new shuffle pass: the two others once each, then it stops
        click(mMain, R.id.play);
        click(mMain, R.id.shuffle);
        List<String> titles = titlesFor(15);
        assertEquals(titles.toString(), 3, titles.size());
        assertEquals(new HashSet<>(Arrays.asList("Song 1", "Song 2", "Song 3")), new HashSet<>(titles));
        assertFalse(engine().isPlaying());
    }

    @Test
    public void nextAndPreviousGoRoundTheList() {
        click(mMain, R.id.prev);
        assertEquals("Song 3", title());
        click(mMain, R.id.next);
        assertEquals("Song 1", title());
        click(mMain, R.id.next);
        assertEquals("Song 2", title());
        assertTrue(engine().isPlaying());

        // in shuffle, next picks another song
        click(mMain, R.id.shuffle);
        for (int i = 0; i < 10; i++) {
            String before = title();
            click(mMain, R.id.next);
            assertNotEquals(before, title());
        }
        assertTrue(engine().isPlaying());
    }
}
