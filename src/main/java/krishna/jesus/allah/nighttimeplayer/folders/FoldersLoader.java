/*
 * Builds the folder list for one media type in the background. It queries MediaStore for the id
 * and path of each matching file and groups the rows by parent directory. Each group becomes a
 * FolderModel that gathers its file ids, paths and byte sizes. The folders are then named after
 * the last directory segment and sorted by MySettings.sortPositionFolder. The caller must start
 * the returned loader with forceLoad, as BaseFolders does.
 */
package krishna.jesus.allah.nighttimeplayer.folders;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import krishna.jesus.allah.nighttimeplayer.app.MySettings;
import krishna.jesus.allah.nighttimeplayer.model.FolderModel;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;

public class FoldersLoader {

    protected static final String TAG = FoldersLoader.class.getSimpleName();

    private FoldersLoader() {
    }

    /**
     * ctx and type are captured by the anonymous loader, so every load for this instance uses the
     * same type.
     */
    public static Loader<ArrayList<FolderModel>> init(final Context ctx, final MediaType type) {

        return new AsyncTaskLoader<ArrayList<FolderModel>>(ctx) {
            @Override
            public ArrayList<FolderModel> loadInBackground() {
                Cursor cursor = null;
                ContentResolver cr = ctx.getContentResolver();

                // Music, video and photo read their own MediaStore tables. All types reads the
                // Files table filtered to audio, video and image MIME types. A type outside these
                // four leaves cursor null and produces an empty list.
                switch (type) {
                    case MUSIC: {
                        final String[] CursorColumns = {
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.DATA,
                        };
                        cursor = cr.query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                CursorColumns,
                                null,
                                null,
                                null);
                    }
                    break;
                    case VIDEO: {
                        final String[] CursorColumns = {
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DATA,
                        };
                        cursor = cr.query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                CursorColumns,
                                null,
                                null,
                                null);
                    }
                    break;
                    case PHOTO: {
                        final String[] CursorColumns = {
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                        };
                        cursor = cr.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                CursorColumns,
                                null,
                                null,
                                null);
                    }
                    break;
                    // No parentheses are needed here because the selection contains only OR
                    // clauses.
                    case ALL_TYPES: {
                        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? " + "OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? " + "OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?";
                        String[] selectionArgs = new String[]{"video%", "audio%", "image%"};
                        final String[] CursorColumns = {
                                MediaStore.MediaColumns._ID,
                                MediaStore.MediaColumns.DATA,
                        };
                        cursor = cr.query(
                                MediaStore.Files.getContentUri("external"),
                                CursorColumns,
                                selection,
                                selectionArgs, null);
                    }
                    break;
                }

                // Keyed by directory path, so files in the same directory merge into one
                // FolderModel, while directories that share a name in different places stay
                // separate.
                final HashMap<String, FolderModel> map = new HashMap<>();

                // A null cursor or an empty result skips the loop and yields an empty list, which
                // BaseFolders reports with a toast.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                            int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                            String path = cursor.getString(dataIndex);
                            String mediaID = cursor.getString(idIndex);
                            // The directory is the path up to the last separator. For example,
                            // /sdcard/Music/a.mp3 gives /sdcard/Music. A null path or one with no
                            // separator throws here, and the catch below skips that row.
                            String dir = path.substring(0, path.lastIndexOf(File.separator));
                            if (map.containsKey(dir)) {
                                FolderModel m = map.get(dir);
                                m.addId(mediaID, path);
                                // File.length() returns the size in bytes, or 0 when the file no
                                // longer exists on disk.
                                m.addLength(new File(path).length());
                            } else {
                                FolderModel folder = new FolderModel();
                                folder.addId(mediaID, path);
                                folder.addLength(new File(path).length());
                                map.put(dir, folder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                // The cursor is closed once all rows are read, because only the map is used
                // afterwards.
                if (cursor != null)
                    cursor.close();

                // converting to list

                final ArrayList<FolderModel> folders = new ArrayList<>();
                // The order here follows the HashMap, which has no defined order. It remains so
                // when the sort setting matches no case.
                for (Map.Entry<String, FolderModel> entry : map.entrySet()) {
                    FolderModel folder = entry.getValue();
                    folder.setType(type);
                    String data = entry.getKey();
                    folder.setData(data);
                    // The name is the text after the last separator. For example, /sdcard/Music
                    // becomes Music, and a directory of "" gives an empty name.
                    int start = data.lastIndexOf(File.separator) + 1;
                    int stop = data.length();
                    folder.setName(data.substring(start, stop));
                    folders.add(folder);
                }
                try {
                    // Cases 0 and 1 sort by name without regard to case. Cases 2 to 7 sort by name
                    // length, file count or total bytes, ascending for even cases and descending
                    // for odd ones.
                    switch (MySettings.sortPositionFolder) {
                        case 0://"Ascending
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return folder1.getName().compareToIgnoreCase(folder2.getName());
                                }
                            });
                            break;
                        case 1://"Descending
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return folder2.getName().compareToIgnoreCase(folder1.getName());
                                }
                            });
                            break;
                        // Length means the number of characters in the name. For example, Music
                        // (5) sorts before Download (8).
                        case 2://"Smallest to largest name"
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return ((Integer) folder1.getName().length()).compareTo(folder2.getName().length());
                                }
                            });
                            break;
                        case 3://"Largest to smallest name"
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return ((Integer) folder2.getName().length()).compareTo(folder1.getName().length());
                                }
                            });
                            break;
                        // getCount and getLength are compared after boxing, so equal counts keep
                        // their current relative order, because Collections.sort is stable.
                        case 4://"Fewest files first"
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return ((Integer) folder1.getCount()).compareTo(folder2.getCount());
                                }
                            });
                            break;
                        case 5://"Most files first"
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return ((Integer) folder2.getCount()).compareTo(folder1.getCount());
                                }
                            });
                            break;
                        case 6://"Smallest first"
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return ((Long) folder1.getLength()).compareTo(folder2.getLength());
                                }
                            });
                            break;
                        case 7:// "Largest first":
                            Collections.sort(folders, new Comparator<FolderModel>() {
                                @Override
                                public int compare(FolderModel folder1, FolderModel folder2) {
                                    return ((Long) folder2.getLength()).compareTo(folder1.getLength());
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return folders;
            }
        };
    }
}
