package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the Player tests share: the songs, MainList → Music, the bar's views, time passing. */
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
        AudioFile audio = AudioFileIO.read(two);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(ArtworkFactory.createArtworkFromFile(cover));
        audio.commit();
        cover.delete();
        AppHost.media(root);
    }

    /** MainList → Music: the MainActivity on its Music page, once the songs are listed. */
    static Activity openMusic() {
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity list = Robolectric.buildActivity(MainList.class, launcher).setup().get();
        assertTrue(AppHost.tap(list, "Music"));
        Activity main = AppHost.follow(list);
        await(() -> AppHost.texts(main).contains("Song 2"));
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a shown view of the screen and lets the started services run. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        AppHost.idle();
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

    /** The resource an image view shows. */
    static int icon(Activity activity, int id) {
        return icon(activity.getWindow().getDecorView(), id);
    }

    static int icon(View root, int id) {
        Drawable drawable = ((ImageView) root.findViewById(id)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Lets the main thread run until the condition holds (work on other threads). */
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
}
