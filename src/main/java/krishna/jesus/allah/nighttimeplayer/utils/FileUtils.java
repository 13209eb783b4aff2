package krishna.jesus.allah.nighttimeplayer.utils;

import java.io.File;

import krishna.jesus.allah.nighttimeplayer.data.model.Folder;

/**
 * File helpers for the data models.
 */
public class FileUtils {

    /**
     * A Folder named after the directory, with its absolute path.
     */
    public static Folder folderFromDir(File dir) {
        Folder folder = new Folder();
        folder.setName(dir.getName());
        folder.setPath(dir.getAbsolutePath());
        return folder;
    }
}
