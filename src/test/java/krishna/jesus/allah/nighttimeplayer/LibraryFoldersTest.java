/*
 * These Robolectric tests drive the Folders page of MainActivity over two folders: Trips with two
 * videos, and Family with one video and one song. Each test starts on the Folders page, switches
 * media types with the type spinner, opens folders by tapping their rows and goes back through
 * onBackPressed. The checks cover the per-folder file count and size, filtering, sorting,
 * bookmarks and acting on all files of the selected folders. Bookmarks are counted through the
 * provider's bookmark table.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

import static krishna.jesus.allah.nighttimeplayer.AppHost.text;
import static krishna.jesus.allah.nighttimeplayer.LibraryScreens.*;
import static org.junit.Assert.*;

/** The Folders page: types, the folder list, sorting, filtering, opening a folder, bookmarks, selection. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFoldersTest {

    /**
     * A fresh media root per test, deleted afterwards, so the extra folders and resized files of
     * one test do not reach the others.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity mMain;
    /**
     * The media-type spinner; its visibility shows whether the page is on the folder list or
     * inside a folder.
     */
    private Spinner mType;

    @Before
    public void setUp() throws Exception {
        MediaFiles.video(folder.getRoot(), "Trips/Sea Trip.mp4", 640, 360, 5);
        MediaFiles.video(folder.getRoot(), "Trips/Hill Walk.mp4", 640, 360, 4);
        // Family holds one video and one song, so which of its files count depends on the selected
        // type.
        MediaFiles.video(folder.getRoot(), "Family/Birthday.mp4", 320, 240, 3);
        MediaFiles.song(folder.getRoot(), "Family/Song.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", 2);
        AppHost.media(folder.getRoot());
        // All media files are written and handed to AppHost.media before the page is started.
        mMain = start("Folders");
        mType = (Spinner) mMain.findViewById(R.id.spinnerType);
    }

    @Test
    public void listFilterOpenAFolderAndComeBack() throws Exception {
        assertEquals(Arrays.asList("Family", "Trips"), titles(mMain));
        assertEquals("2", text(row(mMain, "Trips"), R.id.number));
        long size = new File(folder.getRoot(), "Trips/Sea Trip.mp4").length() * 2;
        // The expected text comes from the app's own MyUtils.getFileSizeString, so the assertion
        // checks the byte total rather than the format.
        assertEquals(MyUtils.getFileSizeString(size), text(row(mMain, "Trips"), R.id.length));

        // The upper-case "RIP" still matches Trips, so the filter ignores case; it applies later,
        // hence the poll for one row.
        MediaScreens.filter(mMain, "RIP");
        AppHost.await(() -> titles(mMain).size() == 1);
        assertEquals(Arrays.asList("Trips"), titles(mMain));

        tapRow(mMain, "Trips");
        assertEquals(Arrays.asList("Hill Walk", "Sea Trip"), titles(mMain));
        // Inside a folder the type spinner is hidden and the folder's name takes the logo's place.
        assertFalse(mType.isShown());
        assertEquals("Trips", text(mMain, R.id.logo));

        back();
        // Going back from an open folder returns to the folder list instead of finishing the
        // activity, and the filter is still in force.
        assertFalse(mMain.isFinishing());
        assertTrue(mType.isShown());
        assertEquals(Arrays.asList("Trips"), titles(mMain));
    }

    @Test
    public void typesShowTheirFoldersAndAllFilesOpensEveryFile() {
        // The dropdown icons fix the type positions used here: 0 all files, 1 songs, 2 videos, 3
        // photos, 4 bookmarks.
        int[] icons = {R.drawable.ic_file_empty, R.drawable.ic_song, R.drawable.ic_video, R.drawable.ic_photos, R.drawable.ic_bookmark};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], AppHost.icon(mType.getAdapter().getDropDownView(i, null, mType), R.id.image));
        }

        AppHost.select(mMain, R.id.spinnerType, 1);
        // Only Family holds a song, so it is the one folder listed for the songs type.
        assertEquals(Arrays.asList("Family"), titles(mMain));
        tapRow(mMain, "Family");
        assertEquals(Arrays.asList("Morning Raga"), titles(mMain));
        back();

        AppHost.select(mMain, R.id.spinnerType, 0);
        // With all files selected, Family counts both its video and its song.
        assertEquals("2", text(row(mMain, "Family"), R.id.number));
        tapRow(mMain, "Family");
        assertTrue(titles(mMain).containsAll(Arrays.asList("Birthday", "Morning Raga")));
    }

    @Test
    public void theEightSortOrders() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Adds Sea with four videos and Ab with three, so all four folders have different file
            // counts.
            MediaFiles.video(folder.getRoot(), "Sea/s" + i + ".mp4", 320, 240, 1);
            if (i < 3) {
                MediaFiles.video(folder.getRoot(), "Ab/a" + i + ".mp4", 320, 240, 1);
            }
        }
        // Opening in append mode adds 5000 zero bytes to Birthday, making Family the largest
        // folder even though it has the fewest files.
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "Family/Birthday.mp4"), true)) {
            out.write(new byte[5000]);
        }
        // A rescan is needed so the list sees the new folders and the larger file.
        AppHost.rescan();
        // Files: Ab 3, Sea 4, Trips 2, Family 1 (but the largest)
        String[] orders = mMain.getResources().getStringArray(R.array.entries_media_sort_folder);
        String[][] expected = {
                {"Ab", "Family", "Sea", "Trips"}, {"Trips", "Sea", "Family", "Ab"},
                {"Ab", "Sea", "Trips", "Family"}, {"Family", "Trips", "Sea", "Ab"},
                {"Family", "Trips", "Ab", "Sea"}, {"Sea", "Ab", "Trips", "Family"},
                {"Trips", "Ab", "Sea", "Family"}, {"Family", "Sea", "Ab", "Trips"}};
        // Each expected row is matched by index to the sort entry of the same position; index 5,
        // for example, lists the folders by file count, 4, 3, 2 and 1.
        for (int i = expected.length - 1; i >= 0; i--) {
            mMain.findViewById(R.id.sortButton).performClick();
            pick(orders[i]);
            // The sort entry's own text is the assertion message, so a failure names the order
            // that broke.
            assertEquals(orders[i], Arrays.asList(expected[i]), titles(mMain));
        }
    }

    @Test
    public void aFolderOverTwoGigabytesShowsItsSize() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(new File(folder.getRoot(), "Family/Birthday.mp4"), "rw")) {
            // 3L << 30 is 3,221,225,472 bytes, more than an int can hold (2,147,483,647), so the
            // folder total must be kept in a long to read "3.0 GB".
            file.setLength(3L << 30);
        }
        AppHost.select(mMain, R.id.spinnerType, 0);
        assertEquals("3.0 GB", text(row(mMain, "Family"), R.id.length));
    }

    @Test
    public void bookmarkAFolderAndOpenItFromTheBookmarks() throws Exception {
        tapRow(mMain, "Family");
        mMain.findViewById(R.id.bookmarkButton).performClick();
        // The bookmark is confirmed in a dialog and written later, so the bookmark rows are polled
        // until there is one.
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        AppHost.await(() -> bookmarks() == 1);
        back();
        tapRow(mMain, "Family");
        // A folder that is already bookmarked no longer shows its bookmark button.
        assertFalse(mMain.findViewById(R.id.bookmarkButton).isShown());
        back();

        AppHost.select(mMain, R.id.spinnerType, 4);
        assertEquals(Arrays.asList("Family"), titles(mMain));
        tapRow(mMain, "Family");
        // Opening the bookmarked folder from the bookmarks type lists only Birthday.
        assertEquals(Arrays.asList("Birthday"), titles(mMain));
        back();
        // The row's delete button removes the bookmark row itself, and the bookmark list becomes
        // empty.
        row(mMain, "Family").findViewById(R.id.delete).performClick();
        AppHost.idle();
        assertEquals(0, bookmarks());
        assertEquals(Arrays.asList(), titles(mMain));
    }

    @Test
    public void selectedFoldersActOnAllTheirFiles() {
        select(mMain, "Trips", "Family");
        AppHost.click(mMain, R.id.menuLike);
        Activity picker = AppHost.follow(mMain);
        assertTrue(picker instanceof MoveToPlaylistBatchActivity);
        // Three items are counted for Trips and Family together: the two Trips videos and one file
        // from Family.
        assertEquals("3 selected items", text(picker, R.id.title));
        // The entry without a playlist adds every counted file as a plain favourite.
        AppHost.tap(picker, mMain.getString(R.string.playlist_favorites_without));

        AppHost.menu(mMain, R.id.menuFavorite);
        AppHost.select(mMain, R.id.spinnerType, 1);
        assertEquals(Arrays.asList("Birthday", "Hill Walk", "Sea Trip"), titles(mMain));
    }

    private void back() {
        mMain.onBackPressed();
        // Idling after going back lets the folder list reload before the next step reads it.
        AppHost.idle();
    }

    private static int bookmarks() {
        // Counts every bookmark row, with no selection.
        try (Cursor c = AppHost.app().getContentResolver().query(MyProvider.BOOKMARK_URI, null, null, null, null)) {
            return c.getCount();
        }
    }
}
