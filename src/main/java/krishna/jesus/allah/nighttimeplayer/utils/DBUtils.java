/*
 * Builds the default data the app starts with: a favorite playlist whose name comes from a string
 * resource, and a folder list made from the public Downloads and Music directories.
 */
package krishna.jesus.allah.nighttimeplayer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.data.model.Folder;
import krishna.jesus.allah.nighttimeplayer.data.model.PlayList;

public class DBUtils {

    /**
     * Generate default favorite playlist
     */
    public static PlayList generateFavoritePlayList(Context context) {
        PlayList playList = new PlayList();
        // The favorite flag marks this playlist apart from user-created ones; its name is
        // localized through the context.
        playList.setFavorite(true);
        playList.setName(context.getString(R.string.mp_play_list_favorite));
        return playList;
    }

    /**
     * Generate default folders list
     */
    public static List<Folder> generateDefaultFolders() {
        // The list holds Downloads first and then Music, each converted by FileUtils.folderFromDir
        // in that order.
        List<Folder> folders = new ArrayList<>(3);
        File dl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File m = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

        folders.add(FileUtils.folderFromDir(dl));
        folders.add(FileUtils.folderFromDir(m));

        return folders;
    }


}
