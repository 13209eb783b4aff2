package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;

import static org.junit.Assert.assertTrue;

/** Steps the Music tests share: the songs, MainList → Music, the type spinner, the shown rows. */
final class MusicScreens {

    /** A screen tall enough for every row of the tests' lists. */
    static final String TALL = "w400dp-h1200dp";

    private MusicScreens() {
    }

    /** Three songs by two artists, a song of the album "Recorder", a ringtone and an alarm; the album Monsoon has a cover. */
    static void songs(File root) throws Exception {
        MediaFiles.song(root, "Music/a.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", 3);
        MediaFiles.song(root, "Music/b.wav", "Evening Raga", "Asha", "Dusk", "Classical", "2005", 5);
        File rain = MediaFiles.song(root, "Music/c.wav", "Rain Song", "Ravi", "Monsoon", "Folk", "2010", 2);
        AudioFile audio = AudioFileIO.read(rain);
        audio.getTag().setField(ArtworkFactory.createArtworkFromFile(
                MediaFiles.image(new File(root, ".covers"), "monsoon.png", 64, 64, 0x3366cc)));
        audio.commit();
        MediaFiles.song(root, "Music/memo.wav", "Voice Memo", "Me", "Recorder", "Speech", "2020", 1);
        MediaFiles.song(root, "Ringtones/bell.wav", "Bell Tone", "Tones", "Bells", "Tone", "2001", 1);
        MediaFiles.song(root, "Alarms/wake.wav", "Wake Up", "Tones", "Clocks", "Tone", "2002", 1);
    }

    /** MainList → Music: the MainActivity on its Music page. */
    static Activity openMusic() {
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity list = Robolectric.buildActivity(MainList.class, launcher).setup().get();
        assertTrue(AppHost.tap(list, "Music"));
        return AppHost.follow(list);
    }

    /** Picks an entry of the Music type spinner (0 songs … 7 bookmarks). */
    static void type(Activity main, int position) {
        ((Spinner) main.findViewById(R.id.spinnerType)).setSelection(position);
        AppHost.idle();
    }

    /** Lets the main thread run until the condition holds (loaders and image loads run on threads). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            AppHost.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        AppHost.idle();
    }

    /** Waits until the screen shows the text, and tells whether it does. */
    static boolean shows(Activity activity, String text) {
        await(() -> AppHost.texts(activity).contains(text));
        return AppHost.texts(activity).contains(text);
    }

    /** Waits for the genre map MyApp reads at start (the songs must exist before the app starts). */
    static void awaitGenres() {
        await(() -> !MyApp.getInstance().getGenreMap().isEmpty());
    }

    /** The list of the page shown in the container. */
    static AbsListView list(Activity activity) {
        return (AbsListView) activity.findViewById(R.id.conteiner).findViewById(R.id.grid);
    }

    /** The titles of the rows shown, in order (once the main thread has run). */
    static List<String> titles(Activity activity) {
        AppHost.idle();
        AbsListView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The row showing the title. */
    static View row(Activity activity, String title) {
        titles(activity);
        AbsListView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(activity));
    }

    /** Long-presses the row as the list does: a press the listener leaves unhandled ends in a click. */
    static void longPress(Activity activity, String title) {
        View row = row(activity, title);
        AbsListView list = list(activity);
        int position = list.getPositionForView(row);
        long id = list.getItemIdAtPosition(position);
        if (!list.getOnItemLongClickListener().onItemLongClick(list, row, position, id)) {
            list.performItemClick(row, position, id);
        }
        AppHost.idle();
    }
}
