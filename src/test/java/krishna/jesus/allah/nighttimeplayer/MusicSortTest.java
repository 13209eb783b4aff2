/*
 * Checks the song list's sort dialog and its text filter. tenOrdersOfTheSongs builds four songs
 * that title, length, year, file age and file size each order differently. It picks every entry of
 * the dialog and maps that entry's expected letter string onto titles. song() writes one such
 * file, pads its tag and backdates it. filterNarrowsSongsArtistsAndAlbums uses the shared song set
 * and types into the filter at three spinner positions.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The ten orders of the song list and the text filter of the song, artist and album lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MusicScreens.TALL)
public class MusicSortTest {

    /**
     * A per-test folder, since each test writes its own files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Picks an entry of the sort dialog, one of ten. */
    private static void sort(Activity main, int position) {
        // Picks the entry at position and checks each time that the dialog holds ten entries.
        assertEquals(10, MediaScreens.sortBy(main, position).getCount());
    }

    @Test
    public void tenOrdersOfTheSongs() throws Exception {
        // each order differs from the others: title ABCD, length BDAC, year CBAD, added ACDB, size BADC
        song("a.wav", "Anthem", 3, "2000", 0, 1);
        song("b.wav", "Ballad", 1, "2005", 0, 4);
        song("c.wav", "Chant", 4, "2010", 20000, 2);
        song("d.wav", "Dirge", 2, "1990", 20000, 3);
        // The two ringtone files are written too, but the song list waits for and shows only the
        // four Music files.
        MediaFiles.song(folder.getRoot(), "Ringtones/e.wav", "Echo", "Tones", "Bells", "Tone", "2001", 1);
        MediaFiles.song(folder.getRoot(), "Ringtones/f.wav", "Fanfare", "Tones", "Bells", "Tone", "2001", 1);
        AppHost.media(folder.getRoot());
        Activity main = AppHost.start("Music");
        AppHost.await(() -> MusicScreens.titles(main).size() == 4);

        // orders[p] is the title order expected after entry p: title up and down, newest and
        // oldest added, length up and down, year newest and oldest first, size up and down.
        String[] orders = {"ABCD", "DCBA", "ACDB", "BDCA", "BDAC", "CADB", "CBAD", "DABC", "BADC", "CDAB"};
        // Position 0 comes last, so the list must change from CDAB to ABCD for its check to pass,
        // whatever order was showing at start.
        for (int position : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0}) {
            sort(main, position);
            // A fixed-size list of four nulls, which set fills below.
            List<String> expected = Arrays.asList(new String[4]);
            for (int i = 0; i < 4; i++) {
                // Each letter picks a title by its place in ABCD; for entry 4, BDAC gives Ballad,
                // Dirge, Anthem, Chant.
                expected.set(i, new String[]{"Anthem", "Ballad", "Chant", "Dirge"}["ABCD".indexOf(orders[position].charAt(i))]);
            }
            AppHost.await(() -> MusicScreens.titles(main).equals(expected));
            assertEquals("order " + position, expected, MusicScreens.titles(main));
        }
    }

    /** A song of the given length whose file was added {@code age} days ago, padded by a comment. */
    private void song(String name, String title, int seconds, String year, int padding, int age) throws Exception {
        File file = MediaFiles.song(folder.getRoot(), "Music/" + name, title, "Asha", "Dawn", "Classical", year, seconds);
        // The tag is rewritten only when padding is positive.
        if (padding > 0) {
            AudioFile audio = AudioFileIO.read(file);
            // A string of padding x characters stored as the comment makes the file larger; Chant
            // and Dirge get 20000.
            audio.getTag().setField(FieldKey.COMMENT, new String(new char[padding]).replace('\0', 'x'));
            // commit writes the changed tag back into the file before its time is set.
            audio.commit();
        }
        // This comes after commit because writing the tag would reset the time. The long constant
        // keeps age times a day's milliseconds from overflowing int; e.g. 4 days is 345600000.
        file.setLastModified(System.currentTimeMillis() - age * 86400000L);
    }

    @Test
    public void filterNarrowsSongsArtistsAndAlbums() throws Exception {
        MusicScreens.songs(folder.getRoot());
        AppHost.media(folder.getRoot());
        Activity main = AppHost.start("Music");
        AppHost.await(() -> MusicScreens.titles(main).size() == 3);

        // The match ignores case: raga finds both ragas.
        MediaScreens.filter(main, "raga");
        AppHost.await(() -> MusicScreens.titles(main).size() == 2);
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga"), MusicScreens.titles(main));
        // Voice Memo is not in the song list, so Memo leaves the list empty.
        MediaScreens.filter(main, "Memo");
        AppHost.await(() -> MusicScreens.titles(main).isEmpty());
        assertEquals(Arrays.asList(), MusicScreens.titles(main));

        AppHost.select(main, R.id.spinnerType, 1);
        AppHost.await(() -> MusicScreens.titles(main).size() == 3);
        // a keeps Asha and Ravi and drops Me.
        MediaScreens.filter(main, "a");
        AppHost.await(() -> MusicScreens.titles(main).size() == 2);
        assertEquals(Arrays.asList("Asha", "Ravi"), MusicScreens.titles(main));

        AppHost.select(main, R.id.spinnerType, 2);
        AppHost.await(() -> MusicScreens.titles(main).size() == 4);
        // D matches Dawn, Dusk and the d inside Recorder but not Monsoon, so the match counts any
        // position and ignores case.
        MediaScreens.filter(main, "D");
        AppHost.await(() -> MusicScreens.titles(main).size() == 3);
        List<String> albums = MusicScreens.titles(main);
        // Sorted in place, so the check does not depend on the order in which the filtered rows
        // are shown.
        albums.sort(null);
        assertEquals(Arrays.asList("Dawn", "Dusk", "Recorder"), albums);
    }
}
