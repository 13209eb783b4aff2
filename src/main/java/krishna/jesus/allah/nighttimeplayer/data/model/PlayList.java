package krishna.jesus.allah.nighttimeplayer.data.model;

/**
 * A named playlist; the favorite flag marks the default favorites list.
 */
public class PlayList {

    private String name;
    private boolean favorite;

    public void setName(String name) {
        this.name = name;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
