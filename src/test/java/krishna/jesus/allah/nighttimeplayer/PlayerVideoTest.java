/*
 * Opens VideoPlayerActivity from the main screen's video list after setUp writes two videos and
 * the three songs. Robolectric's ShadowVideoView plays nothing. So the tests call its prepared and
 * completion listeners with a new MediaPlayer to act out a video starting and ending. They then
 * check the path set, whether the activity finishes, whether the music engine still plays, and the
 * volume applied. Settings are changed through AppHost.settings by tapping preferences by title or
 * moving their seek bar.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;

import static krishna.jesus.allah.nighttimeplayer.AppHost.await;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The built-in video player, opened from the video list, and the settings it follows. */
@RunWith(RobolectricTestRunner.class)
public class PlayerVideoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File mBeach;
    private File mSeaTrip;

    @Before
    public void setUp() throws Exception {
        // Sorted by title, the list is Beach, then Sea Trip, so Sea Trip follows Beach.
        mSeaTrip = MediaFiles.video(folder.getRoot(), "Trips/Sea Trip.mp4", 640, 360, 5);
        mBeach = MediaFiles.video(folder.getRoot(), "Trips/Beach.mp4", 320, 240, 3);
        // The songs are needed because a test plays music first, to see whether opening a video
        // stops it.
        PlayerScreens.songs(folder.getRoot());
    }

    private static Activity openVideo(Activity main, String title) {
        Activity player = AppHost.open(main, title);
        // open returns whatever activity the tap started; the check makes sure it is the built-in
        // player.
        assertTrue(player instanceof VideoPlayerActivity);
        return player;
    }

    /** Plays "Song 2", then shows the video list. */
    private static void playMusicThenShowVideos(Activity main) {
        // Music must be playing before the video opens; otherwise there is nothing for the
        // stop-music setting to act on.
        AppHost.menu(main, R.id.menuMusic);
        assertTrue(AppHost.tap(main, "Song 2"));
        assertTrue(engine().isPlaying());
        AppHost.menu(main, R.id.menuVideo);
        // The video list loads asynchronously, so the test waits until a title shows.
        await(() -> AppHost.texts(main).contains("Sea Trip"));
    }

    @Test
    public void playsTheTappedVideoThenTheNextOneAsSettingsSay() {
        Activity main = PlayerScreens.openMusic();
        playMusicThenShowVideos(main);

        // by default the music stops, and the list (Beach, Sea Trip) plays on until its end
        Activity player = openVideo(main, "Beach");
        assertFalse(engine().isPlaying());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(mBeach.getPath(), video.getVideoPath());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // A prepared callback makes the player start the video.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Ending Beach loads Sea Trip in the same activity. Ending Sea Trip, the last one,
        // finishes the player.
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals(mSeaTrip.getPath(), video.getVideoPath());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(player.isFinishing());

        // both turned off in Settings: the music goes on, and the player closes after the tapped video
        Activity settings = AppHost.settings(main);
        // Each tap toggles its preference; both were on by default, as the first part showed.
        assertTrue(AppHost.tap(settings, "Stop music when a video opens"));
        assertTrue(AppHost.tap(settings, "Play the next video when one ends"));
        settings.finish();
        // The music was stopped by the first video, so it is started again to test the new
        // setting.
        playMusicThenShowVideos(main);
        player = openVideo(main, "Beach");
        assertTrue(engine().isPlaying());
        video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // With autoplay off, the first completion closes the player.
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playsAtTheVideoVolumeChosenInSettings() {
        // The main screen is started directly on its Video page.
        Activity main = AppHost.start("Video");
        ((SeekBar) AppHost.settings(main).findViewById(R.id.settingsVideoVolume)).setProgress(30);
        // The settings change is made before the wait, so it is in place by the time the list
        // shows.
        await(() -> AppHost.texts(main).contains("Beach"));

        Activity player = openVideo(main, "Beach");
        MediaPlayer mediaPlayer = new MediaPlayer();
        // On prepare, the player applies the chosen volume: progress 30 becomes 30/100 = 0.3.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(0.3f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);
    }
}
