package krishna.jesus.allah.nighttimeplayer.player_music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.model.Track;

/**
 * Ordered list of tracks for the music player with one selected position. The selection starts at
 * 0, the first track added.
 */
public class MyPlaylist {

    private final ArrayList<Track> mTracks = new ArrayList<>();
    private int mSelected = 0;

    public MyPlaylist() {
    }

    /**
     * Appends the tracks in order. The elements are copied, so the caller may pass a subList view
     * and change its own list later.
     */
    public void addTracks(List<Track> tracks) {
        mTracks.addAll(new ArrayList<>(tracks));
    }

    public int size() {
        return mTracks.size();
    }

    public boolean isEmpty() {
        return mTracks.isEmpty();
    }

    public Track getTrack(int index) {
        return mTracks.get(index);
    }

    /**
     * Read-only view of the tracks in playing order.
     */
    public List<Track> getTracks() {
        return Collections.unmodifiableList(mTracks);
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    /**
     * Selects the track at index; an index outside the list is ignored.
     */
    public void select(int index) {
        if (index >= 0 && index < mTracks.size()) {
            mSelected = index;
        }
    }

    /**
     * Null when the playlist is empty.
     */
    public Track getSelectedTrack() {
        if (mSelected < 0 || mSelected >= mTracks.size()) {
            return null;
        }
        return mTracks.get(mSelected);
    }
}
