/*
 * Plays a list of local videos in a full-screen VideoView, one at a time. onCreate takes the list
 * and index from the intent or from saved state, and playVideo loads a path. The prepared callback
 * applies the video volume setting, restores any saved position once and starts playback. The
 * completion callback either advances to the next video or closes the activity. mSeekTo carries
 * the position across pause and recreation.
 */
package krishna.jesus.allah.nighttimeplayer.player_video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.model.Track;

/**
 * Built-in video player. Plays "EXTRA_VIDEOS" (tracks whose stream URL is the file path) starting
 * at "EXTRA_POSITION"; with BaseActivity.isSwitchNextVideo on, the next video follows at the end.
 */
public class VideoPlayerActivity extends BaseActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_SEEK = "STATE_SEEK";

    private VideoView mVideoView;
    private ArrayList<Track> mVideos;
    private int mPosition;
    /**
     * Playing position in ms to restore once the video is prepared again.
     */
    private int mSeekTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        mVideos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        mPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION, mPosition);
            mSeekTo = savedInstanceState.getInt(STATE_SEEK, 0);
        }
        // Returning here leaves mVideoView null, which is why onPause checks it. Example: with 2
        // videos, index 2 finishes at once.
        if (mVideos == null || mPosition < 0 || mPosition >= mVideos.size()) {
            finish();
            return;
        }

        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The setting is a percentage, so 80 gives a gain of 0.8 on both channels.
                float volume = MySettings.getPlayerVolumVideo() / 100f;
                mp.setVolume(volume, volume);
                if (mSeekTo > 0) {
                    mVideoView.seekTo(mSeekTo);
                    // The position is cleared so that the next prepare, such as that of the
                    // following video, starts from the beginning.
                    mSeekTo = 0;
                }
                mVideoView.start();
            }
        });
        // Also runs after VideoView's own "cannot play" dialog is closed.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with 3 videos at index 2: 3 < 3 fails, so the activity finishes instead
                // of wrapping around.
                if (isSwitchNextVideo && mPosition + 1 < mVideos.size()) {
                    mPosition++;
                    mSeekTo = 0;
                    playVideo();
                } else {
                    finish();
                }
            }
        });
        playVideo();
    }

    private void playVideo() {
        // Preparing is asynchronous, so playback begins in the prepared listener, not here.
        mVideoView.setVideoPath(mVideos.get(mPosition).getStreamUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // VideoView drops its player with the surface, so the position is kept for onPrepared.
            mSeekTo = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate prefers these over the intent extras, so a recreated activity resumes the same
        // video at the saved position.
        outState.putInt(STATE_POSITION, mPosition);
        outState.putInt(STATE_SEEK, mSeekTo);
    }
}
