/*
 * Carries an updated playlist; the field is package-private, so only code in this package can read
 * it.
 */
package krishna.jesus.allah.nighttimeplayer.event;

import krishna.jesus.allah.nighttimeplayer.data.model.PlayList;

public class PlayListUpdatedEvent {

    PlayList playList;

    public PlayListUpdatedEvent(PlayList playList) {
        this.playList = playList;
    }
}
