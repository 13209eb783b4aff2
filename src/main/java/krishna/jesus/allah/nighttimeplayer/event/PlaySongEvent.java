/*
 * Event object that carries the song that should start playing.
 */
package krishna.jesus.allah.nighttimeplayer.event;

import krishna.jesus.allah.nighttimeplayer.data.model.Song;

public class PlaySongEvent {

    public Song song;

    public PlaySongEvent(Song song) {
        this.song = song;
    }
}
