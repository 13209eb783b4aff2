package krishna.jesus.allah.nighttimeplayer.data.model;

/**
 * A song carried by the playback and favorite events.
 */
public class Song {
}
