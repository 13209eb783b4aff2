/*
 * These Robolectric tests cover the multi-select actions of the main pages on real files under
 * external storage: delete, share, copy, move and zip. setUp writes three one-second songs and a
 * video into the Music folder and creates an empty Dest folder to serve as the destination. Each
 * action is checked on disk, in the MediaStore audio rows, in the paths handed to the media
 * scanner, or in the intent the app starts. Picking the destination walks the folder chooser
 * dialog from its top level down to Dest.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;

import static krishna.jesus.allah.nighttimeplayer.LibraryScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The multi-select actions of the main pages: delete, share, move, copy and zip. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySelectionTest {

    /**
     * The media root, kept under external storage and not in a temporary folder.
     */
    private File mRoot;
    /**
     * The destination for copy, move and zip; it is created before the scan so the chooser can
     * list it.
     */
    private File mDest;

    @Before
    public void setUp() throws Exception {
        // Under external storage, where the folder chooser starts
        mRoot = new File(Environment.getExternalStorageDirectory(), "media");
        LibraryScreens.songs(mRoot, 1);
        // A video in the same Music folder gives the folder mixed types for the zip share.
        MediaFiles.video(mRoot, "Music/Concert.mp4", 640, 360, 2);
        mDest = new File(mRoot, "Dest");
        mDest.mkdirs();
        AppHost.media(mRoot);
    }

    @Test
    public void deleteRemovesTheFilesAndTheirRows() throws Exception {
        MainActivity main = start("Music");
        select(main, "Morning Raga", "Night Song");
        main.findViewById(R.id.menuDelete).performClick();
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        // Deletion finishes later, so the list is polled until one row remains.
        AppHost.await(() -> titles(main).size() == 1);
        assertEquals(Arrays.asList("Evening Raga"), titles(main));
        assertFalse(new File(mRoot, "Music/a.wav").exists() || new File(mRoot, "Music/c.wav").exists());
        assertTrue(new File(mRoot, "Music/b.wav").exists());
        // The deleted files' rows are gone from MediaStore as well, leaving only b.wav.
        assertEquals(Arrays.asList(new File(mRoot, "Music/b.wav").getPath()), paths());
    }

    @Test
    public void shareOneTypeOrAZipOfMixedTypes() throws Exception {
        // Handlers for both share actions are installed so the started intents have an activity to
        // go to.
        AppHost.installApp(Intent.ACTION_SEND_MULTIPLE, "audio/*", null);
        AppHost.installApp(Intent.ACTION_SEND, "application/zip", null);
        MainActivity main = start("Music");
        select(main, "Morning Raga", "Night Song");
        main.findViewById(R.id.menuShare).performClick();
        // Songs of a single type are shared as one multiple-send intent with an audio type and one
        // stream per file.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The music folder in All files holds songs and a video
        AppHost.menu(main, R.id.menuFolders);
        // Type 0 shows all files, so selecting the Music folder takes the songs and the video
        // together.
        AppHost.select(main, R.id.spinnerType, 0);
        select(main, "Music");
        main.findViewById(R.id.menuShare).performClick();
        // The mixed selection is confirmed in a dialog and then packed into a zip before anything
        // is started, hence the poll below.
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent zip = AppHost.chosen(main);
        assertEquals("application/zip", zip.getType());
        File archive = new File(((android.net.Uri) zip.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The archive is written to a "Share Zip" folder directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Share Zip"), archive.getParentFile());
        try (ZipFile file = new ZipFile(archive)) {
            // Four entries: the three songs and the video of the Music folder.
            assertEquals(4, file.size());
        }
    }

    @Test
    public void copyMoveAndZipIntoAChosenFolder() throws Exception {
        MainActivity main = start("Music");
        select(main, "Morning Raga", "Evening Raga");
        main.findViewById(R.id.menuCopyToFolder).performClick();
        chooseDest();
        // Each copied file is passed to the media scanner, so two saved paths mean both copies are
        // done.
        AppHost.await(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 2);
        assertTrue(new File(mDest, "a.wav").exists() && new File(mDest, "b.wav").exists());
        // Copying leaves the source in place.
        assertTrue(new File(mRoot, "Music/a.wav").exists());

        select(main, "Night Song");
        main.findViewById(R.id.menuMoveToFolder).performClick();
        chooseDest();
        File moved = new File(mDest, "c.wav");
        // After a move the MediaStore row points to the new path, and the source file no longer
        // exists.
        AppHost.await(() -> paths().contains(moved.getPath()));
        assertTrue(moved.exists() && !new File(mRoot, "Music/c.wav").exists());

        select(main, "Morning Raga", "Night Song");
        main.findViewById(R.id.menuCreateArchive).performClick();
        chooseDest();
        // The typed name gets ".zip" appended, and the archive is placed in the chosen folder.
        answer("pack");
        File pack = new File(mDest, "pack.zip");
        AppHost.await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(pack.getPath()));
        try (ZipFile file = new ZipFile(pack)) {
            assertEquals(2, file.size());
            // The entries are named by file name alone, without their folder.
            assertTrue(file.getEntry("a.wav") != null && file.getEntry("c.wav") != null);
        }
    }

    /**
     * Picks "media" and then "Dest" in the chooser; the dialog's title shows the folder now open,
     * and OK confirms it.
     */
    private void chooseDest() {
        pick("media");
        pick("Dest");
        assertEquals(mDest.getAbsolutePath(), shadowOf(AppHost.dialog()).getTitle().toString());
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Lists the _data path of every MediaStore audio row, in query order.
     */
    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = AppHost.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }
}
