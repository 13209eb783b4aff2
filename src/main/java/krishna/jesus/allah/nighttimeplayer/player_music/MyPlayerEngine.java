package krishna.jesus.allah.nighttimeplayer.player_music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.model.Track;

/**
 * Plays the tracks of a MyPlaylist with one android.media.MediaPlayer. There is one engine per
 * process (held by MyApp); MyPlayerService drives it. Listener callbacks run on the main thread.
 */
public class MyPlayerEngine {

    /**
     * At the end of a track: NORMAL plays the next one and stops after the last, REPEAT wraps to
     * the first, SHUFFLE plays each track once in random order and then stops, SHUFFLE_AND_REPEAT
     * picks a random other track forever.
     */
    public enum PlaybackMode {
        NORMAL, REPEAT, SHUFFLE, SHUFFLE_AND_REPEAT
    }

    private static final String TAG = "MyPlayerEngine";
    private static final int PROGRESS_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    /**
     * Indexes played since the playlist was opened, shuffle was switched on or the last shuffle
     * pass ended.
     */
    private final Set<Integer> mPlayed = new HashSet<>();

    private MyPlaylist mPlaylist = new MyPlaylist();
    private PlaybackMode mPlaybackMode = PlaybackMode.NORMAL;
    private MyPlayerEngineListener mListener;
    private MyPlayerEngineListener mServiceListener;

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private int mVolume = MySettings.getPlayerVolum();

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
                int seconds = mMediaPlayer.getCurrentPosition() / 1000;
                for (MyPlayerEngineListener l : listeners()) {
                    l.onTrackProgress(seconds);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mMediaPlayer) return;
            mPrepared = true;
            if (mPlayWhenPrepared) {
                startPlayback();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mMediaPlayer) return;
            mHandler.removeCallbacks(mProgressRunnable);
            int next = nextIndexAtCompletion();
            if (next < 0) {
                stop();
            } else {
                mPlaylist.select(next);
                openSelected(true);
            }
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mp != mMediaPlayer) return;
            for (MyPlayerEngineListener l : listeners()) {
                l.onTrackBuffering(percent);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "MediaPlayer error " + what + "/" + extra);
            if (mp == mMediaPlayer) {
                streamError();
            }
            // Handled here, so MediaPlayer does not call the completion listener.
            return true;
        }
    };

    public MyPlayerEngine() {
    }

    /**
     * Never null: an empty playlist until openPlaylist is called.
     */
    public MyPlaylist getPlaylist() {
        return mPlaylist;
    }

    /**
     * Replaces the playlist and drops the current track without notifying; playback starts with
     * play().
     */
    public void openPlaylist(MyPlaylist playlist) {
        release();
        mPlaylist = playlist;
        mPlayed.clear();
    }

    /**
     * The screen listener; it is replaced on every activity resume.
     */
    public void setListener(MyPlayerEngineListener listener) {
        mListener = listener;
    }

    /**
     * A second listener for MyPlayerService, kept apart from the screen listener.
     */
    public void setServiceListener(MyPlayerEngineListener listener) {
        mServiceListener = listener;
    }

    public PlaybackMode getPlaybackMode() {
        return mPlaybackMode;
    }

    public void toggleShuffle() {
        switch (mPlaybackMode) {
            case NORMAL:
                mPlaybackMode = PlaybackMode.SHUFFLE;
                break;
            case REPEAT:
                mPlaybackMode = PlaybackMode.SHUFFLE_AND_REPEAT;
                break;
            case SHUFFLE:
                mPlaybackMode = PlaybackMode.NORMAL;
                break;
            case SHUFFLE_AND_REPEAT:
                mPlaybackMode = PlaybackMode.REPEAT;
                break;
        }
        newShufflePass();
    }

    public void toggleRepeat() {
        switch (mPlaybackMode) {
            case NORMAL:
                mPlaybackMode = PlaybackMode.REPEAT;
                break;
            case REPEAT:
                mPlaybackMode = PlaybackMode.NORMAL;
                break;
            case SHUFFLE:
                mPlaybackMode = PlaybackMode.SHUFFLE_AND_REPEAT;
                break;
            case SHUFFLE_AND_REPEAT:
                mPlaybackMode = PlaybackMode.SHUFFLE;
                break;
        }
        newShufflePass();
    }

    /**
     * Once the mode is SHUFFLE, the pass starts anew from the selected track.
     */
    private void newShufflePass() {
        if (mPlaybackMode == PlaybackMode.SHUFFLE) {
            mPlayed.clear();
            mPlayed.add(mPlaylist.getSelectedIndex());
        }
    }

    /**
     * True while playing, and while a track that will start is still preparing.
     */
    public boolean isPlaying() {
        if (mMediaPlayer == null) return false;
        return mPrepared ? mMediaPlayer.isPlaying() : mPlayWhenPrepared;
    }

    /**
     * Resumes the paused track, or opens and plays the selected one.
     */
    public void play() {
        if (mMediaPlayer == null) {
            openSelected(true);
        } else if (!mPrepared) {
            mPlayWhenPrepared = true;
        } else if (!mMediaPlayer.isPlaying()) {
            startPlayback();
        }
    }

    public void pause() {
        if (mMediaPlayer == null) return;
        if (mPrepared) {
            if (!mMediaPlayer.isPlaying()) return;
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressRunnable);
        } else {
            mPlayWhenPrepared = false;
        }
        for (MyPlayerEngineListener l : listeners()) {
            l.onTrackPause();
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Releases the MediaPlayer; the selection stays, so play() starts that track from the
     * beginning.
     */
    public void stop() {
        release();
        for (MyPlayerEngineListener l : listeners()) {
            l.onTrackStop();
        }
    }

    /**
     * Next track on user request: a random other one in the shuffle modes, else the following one
     * (after the last comes the first).
     */
    public void next() {
        int size = mPlaylist.size();
        if (size == 0) return;
        int next;
        if (mPlaybackMode == PlaybackMode.SHUFFLE || mPlaybackMode == PlaybackMode.SHUFFLE_AND_REPEAT) {
            next = randomOther();
        } else {
            next = (mPlaylist.getSelectedIndex() + 1) % size;
        }
        mPlaylist.select(next);
        openSelected(true);
    }

    /**
     * The track before the selected one (before the first comes the last).
     */
    public void prev() {
        int size = mPlaylist.size();
        if (size == 0) return;
        mPlaylist.select((mPlaylist.getSelectedIndex() - 1 + size) % size);
        openSelected(true);
    }

    public void skipTo(int index) {
        if (index < 0 || index >= mPlaylist.size()) return;
        mPlaylist.select(index);
        openSelected(true);
    }

    /**
     * @param volume 0 (mute) to 100
     */
    public void setVolume(int volume) {
        mVolume = volume;
        applyVolume();
    }

    public void seekToTrack(int positionMs) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(positionMs);
        }
    }

    private void openSelected(boolean play) {
        release();
        Track track = mPlaylist.getSelectedTrack();
        boolean failed = false;
        if (track != null) {
            mPlayed.add(mPlaylist.getSelectedIndex());
            mPlayWhenPrepared = play;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            applyVolume();
            try {
                mMediaPlayer.setDataSource(track.getStreamUrl());
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "cannot open " + track.getStreamUrl(), e);
                failed = true;
            }
        }
        for (MyPlayerEngineListener l : listeners()) {
            l.onTrackChanged(track);
        }
        if (failed) {
            streamError();
        }
    }

    private void startPlayback() {
        mMediaPlayer.start();
        for (MyPlayerEngineListener l : listeners()) {
            l.onTrackStart();
        }
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    private void streamError() {
        release();
        for (MyPlayerEngineListener l : listeners()) {
            l.onTrackStop();
        }
        for (MyPlayerEngineListener l : listeners()) {
            l.onTrackStreamError();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPlayWhenPrepared = false;
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mVolume / 100f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * The index to play after the selected track ends, or -1 to stop (see PlaybackMode).
     */
    private int nextIndexAtCompletion() {
        int size = mPlaylist.size();
        int current = mPlaylist.getSelectedIndex();
        switch (mPlaybackMode) {
            case REPEAT:
                return (current + 1) % size;
            case SHUFFLE:
                return randomNotPlayed();
            case SHUFFLE_AND_REPEAT:
                return randomOther();
            default:
                return current + 1 < size ? current + 1 : -1;
        }
    }

    /**
     * A random index not played in this pass; -1 (and a new pass) once all were played.
     */
    private int randomNotPlayed() {
        List<Integer> left = new ArrayList<>();
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (!mPlayed.contains(i)) left.add(i);
        }
        if (left.isEmpty()) {
            mPlayed.clear();
            return -1;
        }
        return left.get(mRandom.nextInt(left.size()));
    }

    /**
     * A random index other than the selected one; with a single track, that track.
     */
    private int randomOther() {
        int size = mPlaylist.size();
        if (size < 2) return 0;
        int i = mRandom.nextInt(size - 1);
        return i >= mPlaylist.getSelectedIndex() ? i + 1 : i;
    }

    private List<MyPlayerEngineListener> listeners() {
        List<MyPlayerEngineListener> list = new ArrayList<>(2);
        if (mListener != null) list.add(mListener);
        if (mServiceListener != null) list.add(mServiceListener);
        return list;
    }
}
