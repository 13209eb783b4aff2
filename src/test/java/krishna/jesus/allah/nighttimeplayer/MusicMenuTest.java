/*
 * Drives the song menu in Robolectric. Song files are written once into a class-wide temporary
 * folder, the Music list is started over them, and a row's menu button is tapped. Each test then
 * checks what the menu shows and what its entries do to the files, the favourites, other screens
 * and outgoing intents. songs() starts the app and waits for the genre map and the rows, and
 * menu() opens the menu for one title. Several actions finish the menu, so the tests call menu()
 * again before the next action. The rename test adds a fourth song to the shared folder and
 * deletes it again before it ends.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.NewWindowActivity;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuMusicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song menu (MenuMusicActivity) opened from a row's menu button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MusicScreens.TALL)
public class MusicMenuTest {

    /**
     * Class-wide, because the songs are written only once, in songsBeforeStart, and every test of
     * the class reads them from this same folder.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** The genre row comes from the genre map read when the app starts, so the songs are there before. */
    @BeforeClass
    public static void songsBeforeStart() throws Exception {
        MusicScreens.songsBeforeStart(folder.getRoot());
    }

    /** Taps the menu button of the song's row and brings up the menu. */
    private static Activity menu(Activity main, String title) {
        // The menu is reached only through the row's own menu button, and the row is found by the
        // title it shows once the main thread has run.
        MusicScreens.row(main, title).findViewById(R.id.menuButton).performClick();
        // Lets the click's pending main-thread work run before the next started activity is taken
        // from main.
        AppHost.idle();
        Activity menu = AppHost.follow(main);
        assertTrue(menu instanceof MenuMusicActivity);
        return menu;
    }

    private static Activity songs() {
        Activity main = AppHost.start("Music");
        MusicScreens.awaitGenres();
        // At least three rather than exactly three: the rename test adds Old Song to the shared
        // folder, so the list may hold four rows.
        AppHost.await(() -> MusicScreens.titles(main).size() >= 3);
        return main;
    }

    @Test
    public void detailsArtworkInfoAndPagesOfTheSong() {
        Activity main = songs();
        Activity menu = menu(main, "Rain Song");
        File file = new File(folder.getRoot(), "Music/c.wav");
        String texts = AppHost.texts(menu);
        // The Added line is the file's modification time in the default locale's yyyy-MM-dd form,
        // so the expected text is built from the same file rather than fixed.
        String added = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(file.lastModified()));
        // Size is the byte count over 1024 with one decimal, e.g. 10240 bytes gives 10.0 KB; the
        // default locale also picks the decimal separator.
        String size = String.format(Locale.getDefault(), "%.1f KB", file.length() / 1024.0);
        // After the title, type, date and size come the year, artist, album and genre, in that
        // order; startsWith lets further lines follow.
        assertTrue(texts, texts.startsWith("Rain Song\nType: audio/x-wav\nAdded: " + added + "\nSize: " + size
                + "\nYear: 2010\nRavi\nMonsoon\nFolk\n"));
        ImageView cover = (ImageView) menu.findViewById(R.id.image);
        // The cover arrives later than the menu's text, so the test waits for a drawable; Monsoon,
        // the album of Rain Song, is the one given an image.
        AppHost.await(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        // Tapping the cover opens a picture screen, which must stay open and show a drawable of
        // its own.
        cover.performClick();
        Activity picture = AppHost.follow(menu);
        assertTrue(picture instanceof PictureActivity);
        assertFalse(picture.isFinishing());
        assertNotNull(((ImageView) picture.findViewById(R.id.image)).getDrawable());

        assertTrue(AppHost.tap(menu, "Details"));
        AlertDialog info = AppHost.dialog();
        assertEquals("Rain Song", shadowOf(info).getTitle().toString());
        // The Details dialog repeats the year and adds the absolute path of c.wav.
        assertTrue(shadowOf(info).getMessage().toString().contains("Year: 2010\nPath: " + file.getAbsolutePath()));

        // Each pair is a page name and the song whose menu leads there: the genre and artist of
        // Rain Song, then the artist and album of Evening Raga.
        String[][] pages = {{"Folk", "Rain Song"}, {"Ravi", "Rain Song"}, {"Asha", "Evening Raga"}, {"Dusk", "Evening Raga"}};
        for (String[] page : pages) {
            // A new menu is needed for each page, because opening a page finishes the menu it came
            // from, as the next check shows.
            Activity from = page[1].equals("Rain Song") ? menu(main, "Rain Song") : menu(main, "Evening Raga");
            Activity window = AppHost.open(from, page[0]);
            assertTrue(from.isFinishing());
            assertTrue(window instanceof NewWindowActivity);
            assertTrue(MusicScreens.shows(window, page[1]));
            // The page window's logo carries the page name, e.g. Folk for the genre page.
            assertEquals(page[0], AppHost.text(window, R.id.logo));
        }
        Activity last = menu(main, "Morning Raga");
        assertTrue(AppHost.tap(last, "Close"));
        assertTrue(last.isFinishing());
    }

    @Test
    public void favouritesOpenWithAndShare() throws Exception {
        Activity main = songs();
        Activity menu = menu(main, "Morning Raga");
        // Adding goes through the playlist picker, and choosing the favourites entry with no
        // playlist is what marks the song.
        Activity picker = AppHost.open(menu, "Add to favourites");
        assertTrue(picker instanceof MoveToPlaylistActivity);
        assertTrue(AppHost.tap(picker, "Favourites (no playlist)"));
        // The favourite id is the first element of the Pair the row keeps as its tag.
        String id = ((Pair<?, ?>) MusicScreens.row(main, "Morning Raga").getTag()).first.toString();
        assertTrue(MyApp.getInstance().isFavorite(id));

        menu = menu(main, "Morning Raga");
        // Once the song is a favourite, the menu offers Remove in place of Add.
        assertFalse(AppHost.texts(menu).contains("Add to favourites"));
        assertTrue(AppHost.tap(menu, "Remove from favourites"));
        assertFalse(MyApp.getInstance().isFavorite(id));
        assertTrue(AppHost.texts(menu(main, "Morning Raga")).contains("Add to favourites"));

        menu = menu(main, "Morning Raga");
        String path = new File(folder.getRoot(), "Music/a.wav").getAbsolutePath();
        // With no handler for viewing audio installed, the tap only shows a toast and the menu
        // stays usable for the second try.
        assertTrue(AppHost.tap(menu, "Open with…"));
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
        AppHost.installApp(Intent.ACTION_VIEW, "audio/*", null);
        assertTrue(AppHost.tap(menu, "Open with…"));
        Intent open = AppHost.chosen(menu);
        assertEquals(Uri.fromFile(new File(path)), open.getData());
        assertEquals("audio/*", open.getType());

        assertTrue(AppHost.tap(menu, "Share"));
        assertEquals("No app can share this", ShadowToast.getTextOfLatestToast());
        AppHost.installApp(Intent.ACTION_SEND, "audio/*", null);
        menu = menu(main, "Morning Raga");
        assertTrue(AppHost.tap(menu, "Share"));
        // Share starts a chooser, whose title and wrapped ACTION_SEND intent are checked; the
        // stream URI's path must name the same a.wav.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals("Share song", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(new File(path), new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void renameAndDeleteTheFile() throws Exception {
        // The extra song is written before rescan and before the app starts, and the test waits
        // for its title rather than for a count.
        File old = MediaFiles.song(folder.getRoot(), "Music/old.wav", "Old Song", "Asha", "Dawn", "Classical", "2000", 1);
        AppHost.rescan();
        Activity main = songs();
        AppHost.await(() -> MusicScreens.titles(main).contains("Old Song"));
        Activity menu = menu(main, "Old Song");
        assertTrue(AppHost.tap(menu, "Rename"));
        AlertDialog dialog = AppHost.dialog();
        EditText title = (EditText) dialog.findViewById(R.id.titleEdit);
        EditText name = (EditText) dialog.findViewById(R.id.fileNameEdit);
        // The dialog opens with the current title and with the file name without its .wav
        // extension.
        assertEquals("Old Song", title.getText().toString());
        assertEquals("old", name.getText().toString());
        title.setText("New Song");
        name.setText("new");
        ((EditText) dialog.findViewById(R.id.titleArtistEdit)).setText("Nila");
        ((EditText) dialog.findViewById(R.id.titleAlbumEdit)).setText("Nights");
        // Confirming renames old.wav to new.wav, keeping the extension, applies the title, artist
        // and album typed in, and finishes the menu.
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        File renamed = new File(folder.getRoot(), "Music/new.wav");
        assertTrue(renamed.exists() && !old.exists());
        AppHost.await(() -> MusicScreens.titles(main).contains("New Song"));
        // The list stays in title order, with the renamed song placed by its new title.
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga", "New Song", "Rain Song"), MusicScreens.titles(main));
        View row = MusicScreens.row(main, "New Song");
        // desc shows the artist and desc2 the album set in the dialog.
        assertEquals("Nila", AppHost.text(row, R.id.desc));
        assertEquals("Nights", AppHost.text(row, R.id.desc2));

        menu = menu(main, "New Song");
        assertTrue(AppHost.tap(menu, "Delete from phone"));
        dialog = AppHost.dialog();
        // The confirmation names the song by its title.
        assertEquals("Delete from phone New Song ?", shadowOf(dialog).getMessage().toString());
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(renamed.exists());
        AppHost.await(() -> !MusicScreens.titles(main).contains("New Song"));
        // Deleting removes the file from disk and the row from the list, which leaves the three
        // songs of songsBeforeStart.
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga", "Rain Song"), MusicScreens.titles(main));
    }
}
