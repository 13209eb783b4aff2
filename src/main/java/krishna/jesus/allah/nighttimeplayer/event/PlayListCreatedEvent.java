/*
 * Event object that carries a newly created playlist to whoever handles the event.
 */
package krishna.jesus.allah.nighttimeplayer.event;

import krishna.jesus.allah.nighttimeplayer.data.model.PlayList;

public class PlayListCreatedEvent {

    public PlayList playList;

    public PlayListCreatedEvent(PlayList playList) {
        this.playList = playList;
    }
}
