/*
 * Event object that carries the song whose favorite state changed.
 */
package krishna.jesus.allah.nighttimeplayer.event;

import krishna.jesus.allah.nighttimeplayer.data.model.Song;

public class FavoriteChangeEvent {

    public Song song;

    public FavoriteChangeEvent(Song song) {
        this.song = song;
    }
}
