package krishna.jesus.allah.nighttimeplayer.data.model;

/**
 * A folder on storage, by name and absolute path.
 */
public class Folder {

    private String name;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
