package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.base.SettingsActivity;
import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;

import static krishna.jesus.allah.nighttimeplayer.AppHost.await;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The built-in video player, opened from the video list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerVideoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File mBeach;
    private File mSeaTrip;

    @Before
    public void setUp() throws Exception {
        mSeaTrip = MediaFiles.video(folder.getRoot(), "Trips/Sea Trip.mp4", 640, 360, 5);
        mBeach = MediaFiles.video(folder.getRoot(), "Trips/Beach.mp4", 320, 240, 3);
        PlayerScreens.songs(folder.getRoot());
    }

    private static Activity openVideo(Activity main, String title) {
        Activity player = AppHost.open(main, title);
        assertTrue(player instanceof VideoPlayerActivity);
        return player;
    }

    @Test
    public void playsTheTappedVideoThenTheNextOne() {
        Activity main = PlayerScreens.openMusic();
        assertTrue(AppHost.tap(main, "Song 2"));
        MySettings.instance.setPlayerVolumVideo(main, 30);
        AppHost.menu(main, R.id.menuSetting);
        Activity settings = AppHost.follow(main);
        assertTrue(settings instanceof SettingsActivity);
        assertTrue(AppHost.tap(settings, "Stop music when a video opens"));
        settings.finish();
        AppHost.menu(main, R.id.menuVideo);
        await(() -> AppHost.texts(main).contains("Sea Trip"));

        Activity player = openVideo(main, "Beach");
        assertFalse(engine().isPlaying());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(mBeach.getPath(), video.getVideoPath());
        MediaPlayer mediaPlayer = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(0.3f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);

        // the list is Beach, Sea Trip: Sea Trip follows, then the player closes
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals(mSeaTrip.getPath(), video.getVideoPath());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(player.isFinishing());

        // without "play the next video", the player closes after the tapped one
        BaseActivity.isSwitchNextVideo = false;
        player = openVideo(main, "Beach");
        video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(player.isFinishing());
    }
}
