/*
 * Checks the Music screen's type spinner and the pages behind it, over song files written once
 * into a class-wide folder before the app starts. One test steps the spinner through each list and
 * compares the rows, the genre tags and the one-row lists. The other test opens artist, album and
 * genre pages through page() and bookmarks each one. It then reopens them from the bookmark list,
 * whose contents come from those earlier steps.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.base.NewWindowActivity;
import krishna.jesus.allah.nighttimeplayer.views.TagGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Music type spinner and its lists; artist, album and genre pages and their bookmarks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MusicScreens.TALL)
public class MusicPagesTest {

    /**
     * Class-wide, because the songs are written only once, in songsBeforeStart, and both tests
     * read this same folder.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** The genre map is read when the app starts, so the songs are there before. */
    @BeforeClass
    public static void songsBeforeStart() throws Exception {
        MusicScreens.songsBeforeStart(folder.getRoot());
    }

    @Test
    public void typeSpinnerShowsEachList() {
        Activity main = AppHost.start("Music");
        MusicScreens.awaitGenres();
        // Exactly three: besides Voice Memo, Bell Tone and Wake Up are also absent here; they show
        // up at later spinner positions.
        AppHost.await(() -> MusicScreens.titles(main).size() == 3);
        // music only, the album "Recorder" left out
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga", "Rain Song"), MusicScreens.titles(main));

        // Position 1 lists artists. Me, the artist of Voice Memo, is included, but Tones, the
        // artist of only the ringtone and the alarm, is not.
        AppHost.select(main, R.id.spinnerType, 1);
        AppHost.await(() -> MusicScreens.titles(main).size() == 3);
        assertEquals(Arrays.asList("Asha", "Me", "Ravi"), MusicScreens.titles(main));
        String texts = AppHost.texts(main);
        // In the screen text, each artist row is followed by its genre.
        assertTrue(texts, texts.contains("Asha\nClassical") && texts.contains("Ravi\nFolk"));

        AppHost.select(main, R.id.spinnerType, 2);
        AppHost.await(() -> MusicScreens.titles(main).size() == 4);
        // The album list does include Recorder, and the albums come in name order.
        assertEquals(Arrays.asList("Dawn", "Dusk", "Monsoon", "Recorder"), MusicScreens.titles(main));
        ImageView cover = (ImageView) MusicScreens.row(main, "Monsoon").findViewById(R.id.image);
        AppHost.await(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());

        // Position 3 shows genres as tags rather than rows. Tone, used only by the ringtone and
        // the alarm, is not among them, and the filter button is hidden.
        AppHost.select(main, R.id.spinnerType, 3);
        TagGroup tags = (TagGroup) main.findViewById(R.id.tag_group);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            shown.append(((TextView) tags.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("Classical Folk Speech ", shown.toString());
        assertEquals(View.GONE, main.findViewById(R.id.filterButton).getVisibility());

        String[] others = {"Bell Tone", "Wake Up", "Voice Memo"};
        for (int i = 0; i < others.length; i++) {
            // Positions 4 to 6 each show exactly one of the other files, in the order of others.
            AppHost.select(main, R.id.spinnerType, 4 + i);
            assertTrue(MusicScreens.shows(main, others[i]));
            assertEquals(Arrays.asList(others[i]), MusicScreens.titles(main));
        }
        // Position 7 holds the bookmarks that the second test fills; here it shows no rows.
        AppHost.select(main, R.id.spinnerType, 7);
        assertTrue(MusicScreens.titles(main).isEmpty());
    }

    /** Opens the page from the list or the bookmarks and checks its title and songs. */
    private static Activity page(Activity main, String name, List<String> songs) {
        // The name must be on screen before it can be tapped open.
        assertTrue(MusicScreens.shows(main, name));
        Activity page = AppHost.open(main, name);
        assertTrue(page instanceof NewWindowActivity);
        assertEquals(name, AppHost.text(page, R.id.logo));
        // Rows load after the page opens, so the test waits for the exact list before asserting
        // it.
        AppHost.await(() -> MusicScreens.titles(page).equals(songs));
        assertEquals(songs, MusicScreens.titles(page));
        return page;
    }

    @Test
    public void artistAlbumAndGenrePagesAndTheirBookmarks() {
        Activity main = AppHost.start("Music");
        MusicScreens.awaitGenres();
        List<String> asha = Arrays.asList("Evening Raga", "Morning Raga");
        List<String> monsoon = Arrays.asList("Rain Song");
        String[] names = {"Asha", "Monsoon", "Classical"};
        for (int i = 0; i < names.length; i++) {
            AppHost.select(main, R.id.spinnerType, 1 + i);
            // Index 1, the album Monsoon, holds only Rain Song, while the artist Asha and the
            // genre Classical both list the two ragas.
            Activity page = page(main, names[i], i == 1 ? monsoon : asha);
            View bookmark = page.findViewById(R.id.bookmarkButton);
            assertEquals(View.VISIBLE, bookmark.getVisibility());
            bookmark.performClick();
            // Confirming the dialog saves the bookmark, after which the button is hidden.
            AppHost.press(AlertDialog.BUTTON_POSITIVE);
            AppHost.await(() -> bookmark.getVisibility() == View.GONE);
            assertEquals(View.GONE, bookmark.getVisibility());
            // The page's menu button closes the page, which returns to main for the next spinner
            // position.
            page.findViewById(R.id.menuButton).performClick();
            assertTrue(page.isFinishing());
        }

        AppHost.select(main, R.id.spinnerType, 7);
        AppHost.await(() -> MusicScreens.titles(main).size() == 3);
        // The bookmarks are listed as Monsoon, Asha, Classical, not in the order they were added
        // (Asha, Monsoon, Classical).
        assertEquals(Arrays.asList("Monsoon", "Asha", "Classical"), MusicScreens.titles(main));
        for (String name : names) {
            Activity page = page(main, name, name.equals("Monsoon") ? monsoon : asha);
            // A page opened from a bookmark shows no bookmark button.
            assertEquals(View.GONE, page.findViewById(R.id.bookmarkButton).getVisibility());
        }
        // The row's delete button removes that bookmark and leaves the other two in their order.
        MusicScreens.row(main, "Asha").findViewById(R.id.delete).performClick();
        AppHost.await(() -> MusicScreens.titles(main).size() == 2);
        assertEquals(Arrays.asList("Monsoon", "Classical"), MusicScreens.titles(main));
    }
}
