package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngine;

import static org.robolectric.Shadows.shadowOf;

/** Steps the Player tests share: the songs, MainList → Music, time passing, the engine. */
final class PlayerScreens {

    private PlayerScreens() {
    }

    /**
     * Three songs, listed by title: "Song 1" (Asha, 3 s), "Song 2" (Ravi, 4 s, with a red cover)
     * and "Song 3" (Mira, 5 s).
     */
    static void songs(File root) throws Exception {
        MediaFiles.song(root, "Music/one.wav", "Song 1", "Asha", "Dawn", "Classical", "1999", 3);
        File two = MediaFiles.song(root, "Music/two.wav", "Song 2", "Ravi", "Monsoon", "Folk", "2005", 4);
        MediaFiles.song(root, "Music/three.wav", "Song 3", "Mira", "Dusk", "Classical", "2010", 5);
        File cover = MediaFiles.image(root, "red.png", 60, 60, 0xff0000);
        MediaFiles.cover(two, cover);
        cover.delete();
        AppHost.media(root);
    }

    /** MainList → Music: the MainActivity on its Music page, once the songs are listed. */
    static Activity openMusic() {
        Activity main = AppHost.start("Music");
        AppHost.await(() -> AppHost.texts(main).contains("Song 2"));
        return main;
    }

    /** Lets playing time pass: the seconds and a tenth (the bar ticks a few ms after the start). */
    static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
        AppHost.idle();
    }

    static MyPlayerEngine engine() {
        return MyApp.getInstance().getPlayerEngine();
    }

    /** The engine's MediaPlayer (null when stopped): what is heard. */
    static MediaPlayer mediaPlayer() {
        try {
            Field field = MyPlayerEngine.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(engine());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
