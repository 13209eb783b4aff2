package krishna.jesus.allah.nighttimeplayer.player_music;

import krishna.jesus.allah.nighttimeplayer.model.Track;

/**
 * Callbacks from MyPlayerEngine. All of them arrive on the main thread.
 */
public interface MyPlayerEngineListener {

    /**
     * A new track was opened (it may still be preparing). May be called with null.
     */
    void onTrackChanged(Track track);

    /**
     * Playing position in seconds, sent about once a second while playing.
     */
    void onTrackProgress(int seconds);

    /**
     * Buffered part of the stream, in percent 0-100.
     */
    void onTrackBuffering(int percent);

    void onTrackStop();

    /**
     * Playback started or resumed. The engine does not use the result.
     */
    boolean onTrackStart();

    void onTrackPause();

    /**
     * The track could not be opened or playing it failed.
     */
    void onTrackStreamError();
}
