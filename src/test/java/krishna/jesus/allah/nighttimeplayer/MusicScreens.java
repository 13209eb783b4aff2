package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import java.io.File;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import stubs.media.MediaStoreStandIn;

/** Steps the Music tests share: the songs, the genre map, the rows of the page in the container. */
final class MusicScreens {

    /** A screen tall enough for every row of the tests' lists. */
    static final String TALL = "w400dp-h1200dp";

    private MusicScreens() {
    }

    /** Three songs by two artists, a song of the album "Recorder", a ringtone and an alarm; the album Monsoon has a cover. */
    static void songs(File root) throws Exception {
        MediaFiles.song(root, "Music/a.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", 3);
        MediaFiles.song(root, "Music/b.wav", "Evening Raga", "Asha", "Dusk", "Classical", "2005", 5);
        MediaFiles.cover(MediaFiles.song(root, "Music/c.wav", "Rain Song", "Ravi", "Monsoon", "Folk", "2010", 2),
                MediaFiles.image(new File(root, ".covers"), "monsoon.png", 64, 64, 0x3366cc));
        MediaFiles.song(root, "Music/memo.wav", "Voice Memo", "Me", "Recorder", "Speech", "2020", 1);
        MediaFiles.song(root, "Ringtones/bell.wav", "Bell Tone", "Tones", "Bells", "Tone", "2001", 1);
        MediaFiles.song(root, "Alarms/wake.wav", "Wake Up", "Tones", "Clocks", "Tone", "2002", 1);
    }

    /** The songs, there before the app starts (@BeforeClass: the provider reads the folder when the app boots). */
    static void songsBeforeStart(File root) throws Exception {
        songs(root);
        MediaStoreStandIn.setRoot(root);
    }

    /** Waits until the screen shows the text, and tells whether it does. */
    static boolean shows(Activity activity, String text) {
        AppHost.await(() -> AppHost.texts(activity).contains(text));
        return AppHost.texts(activity).contains(text);
    }

    /** Waits for the genre map MyApp reads at start (the songs must exist before the app starts). */
    static void awaitGenres() {
        AppHost.await(() -> !MyApp.getInstance().getGenreMap().isEmpty());
    }

    /** The list of the page shown in the container. */
    static AbsListView list(Activity activity) {
        return (AbsListView) activity.findViewById(R.id.conteiner).findViewById(R.id.grid);
    }

    /** The titles of the rows shown, in order (once the main thread has run). */
    static List<String> titles(Activity activity) {
        AppHost.idle();
        return AppHost.titles(list(activity));
    }

    /** The row showing the title (once the main thread has run). */
    static View row(Activity activity, String title) {
        AppHost.idle();
        return AppHost.row(list(activity), title);
    }

    /** Long-presses the row (once the main thread has run). */
    static void longPress(Activity activity, String title) {
        AppHost.idle();
        AppHost.longPress(list(activity), title);
    }
}
