/*
 * Static helpers that use ContentResolver calls to change media files, the platform MediaStore
 * tables and the app's own provider tables for favorites, playlists, bookmarks and search history.
 * Deleting or renaming media touches both the file on disk and its MediaStore row, and some
 * deletes then remove the matching favorite rows. Playlist methods keep playlist rows and the
 * playlist_name column of favorite rows in step. Most favorite changes also update the favorite
 * map held by MyApp and send an "ACTION_UPDATE_MAIN_FAVORITE" broadcast. Three methods do their
 * work on a new thread and return at once, so callers get no result from them.
 */
package krishna.jesus.allah.nighttimeplayer.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.model.Constant;
import krishna.jesus.allah.nighttimeplayer.model.FolderModel;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.MultiSelectInfo;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

/**
 * Holds no state: every method takes a Context and gets a fresh ContentResolver from it, so calls
 * share nothing but the provider data and the MyApp favorite map.
 */
public class MySql {

    /**
     * Deletes the file at data first and, only if that works, deletes the MediaStore row whose _ID
     * equals id in the table chosen by mediaType. Returns true only when the file was deleted and
     * at least one row was removed. On success, the favorite rows for id are dropped as well.
     */
    public static boolean removeMedia(Context ctx, MediaType mediaType, String id, String data) {
        boolean ret = false;
        Uri uri;
        String whereClause;
        // Every case filters on the _ID column, so only the table URI differs; ALL_TYPES uses the
        // generic files table of the "external" volume.
        switch (mediaType) {
            case MUSIC:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                whereClause = MediaStore.MediaColumns._ID;
                break;
            case VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                whereClause = MediaStore.MediaColumns._ID;
                break;
            case PHOTO:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                whereClause = MediaStore.MediaColumns._ID;
                break;
            case ALL_TYPES:
                uri = MediaStore.Files.getContentUri("external");
                whereClause = MediaStore.MediaColumns._ID;
                break;
            default:
                uri = null;
                whereClause = null;
        }

        // The file delete gates the row delete: a missing, empty or undeletable path leaves the
        // MediaStore row in place and returns false.
        boolean deleted = deleteFile(data);
        // The selection is built as text with no selection args, so id goes straight into the
        // WHERE clause, e.g. id "42" gives "_id=42".
        if (deleted)
            ret = ctx.getContentResolver().delete(uri, whereClause + "=" + id, null) > 0;

        // removeFavorite gets a null playlist, so rows for this id are removed from every
        // playlist. It does not use the type argument in its selection.
        if (ret) {
            // remove from favorite library as well
            MySql.removeFavorite(ctx, id, null, mediaType.name());
        }

        return ret;
    }

    /**
     * Returns true only when path is non-empty, the file exists and File.delete succeeds; a null
     * or empty path or a missing file gives false without touching the disk.
     */
    private static boolean deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file.exists())
                return file.delete();
        }
        return false;
    }

    /**
     * Has two modes. With isPath, it renames the file on disk inside its own directory, keeping
     * the extension, and then writes the title and the new path into the MediaStore row. Without
     * isPath, it changes only the title column. In path mode the result is whether the file rename
     * worked, and the MediaStore update count is ignored. In title mode the result is whether the
     * update matched a row.
     */
    public static boolean renameMedia(Context ctx, MediaType mediaType, String id, String oldName, String newName, String absolutePath, boolean isPath) {
        boolean ret = true;
        Uri uri;
        String whereClause;
        String dataKey;
        String titleKey;

        // Picks the table URI and the DATA and TITLE column keys for the media type; all four
        // cases filter on _ID.
        switch (mediaType) {
            case MUSIC:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                whereClause = MediaStore.MediaColumns._ID;
                dataKey = MediaStore.Audio.Media.DATA;
                titleKey = MediaStore.Audio.Media.TITLE;
                break;
            case VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                whereClause = MediaStore.MediaColumns._ID;
                dataKey = MediaStore.Video.Media.DATA;
                titleKey = MediaStore.Video.Media.TITLE;
                break;
            case PHOTO:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                whereClause = MediaStore.MediaColumns._ID;
                dataKey = MediaStore.Images.Media.DATA;
                titleKey = MediaStore.Images.Media.TITLE;
                break;
            case ALL_TYPES:
                uri = MediaStore.Files.getContentUri("external");
                whereClause = MediaStore.MediaColumns._ID;
                dataKey = MediaStore.MediaColumns.DATA;
                titleKey = MediaStore.MediaColumns.TITLE;
                break;
            default:
                uri = null;
                whereClause = null;
                dataKey = null;
                titleKey = null;
        }

        if (isPath) {
            // e.g. /storage/emulated/0/Music
            String dir = MyUtils.getFileDir(absolutePath);
            // e.g. mp3
            String format = MyUtils.getFileFormat(absolutePath);
            File src = new File(absolutePath);
            // eliminate empty or spaces
            oldName = MyUtils.cleanFilename(oldName);
            newName = MyUtils.cleanFilename(newName);
            // Builds the target from directory, cleaned new name and old extension, e.g. dir
            // "/storage/emulated/0/Music", newName "Song", format "mp3" gives
            // "/storage/emulated/0/Music/Song.mp3".
            File dest = new File(dir + "/" + newName + "." + format);
            // When that name is taken, the current time in milliseconds is appended, e.g.
            // "Song_<millis>.mp3", so renameTo does not collide with an existing file.
            if (dest.exists()) {
                // rename to prevent failure
                dest = new File(dir + "/" + newName + "_" + System.currentTimeMillis() + "." + format);
            }

            // If renameTo fails, ret becomes false and the MediaStore row is left unchanged.
            ret = src.renameTo(dest);
            if (ret) {
                ContentValues values = new ContentValues();
                // The title column receives the cleaned oldName, while the data column receives
                // the path built from newName.
                values.put(titleKey, oldName);
                values.put(dataKey, dest.getAbsolutePath());
                ctx.getContentResolver().update(uri, values, whereClause + "=" + id, null);
            }

        } else {
            // just rename the title
            ContentValues values = new ContentValues();
            // In title-only mode the newName argument is stored as given, without passing through
            // cleanFilename.
            values.put(titleKey, newName);

            int res = ctx.getContentResolver().update(uri, values, whereClause + "=" + id, null);
            if (res > 0)
                ret = true;
            else
                ret = false;
        }
        return ret;
    }

    /**
     * Audio-only variant: mediaType is not read, and the audio table is always used. It can rename
     * the file, then makes one MediaStore update that combines the new path (only if the file
     * moved) with a title from oldName, artist and album, each added only when non-empty.
     */
    public static boolean renameMediaMusic(Context ctx, MediaType mediaType, String id, String oldName, String newName, String absolutePath, boolean isPath, String artist, String album) {
        boolean ret = false;
        Uri uri;
        String idKey;
        String dataKey;
        String titleKey;
        File dest = null;

        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        idKey = MediaStore.Audio.Media._ID;
        dataKey = MediaStore.Audio.Media.DATA;
        titleKey = MediaStore.Audio.Media.TITLE;

        // An empty newName skips the file rename, so dest stays null and ret stays false going
        // into the MediaStore update.
        if (isPath && !TextUtils.isEmpty(newName)) {
            Log.i("renameMediaMusic()", "" + newName);
            // e.g. /storage/emulated/0/Music
            String dir = MyUtils.getFileDir(absolutePath);
            // e.g. mp3
            String format = MyUtils.getFileFormat(absolutePath);
            File src = new File(absolutePath);
            // eliminate empty or spaces
            oldName = MyUtils.cleanFilename(oldName);
            newName = MyUtils.cleanFilename(newName);
            // e.g. /storage/emulated/0/Music/newName.mp3
            dest = new File(dir + "/" + newName + "." + format);
            if (dest.exists()) {
                // rename to prevent failure
                dest = new File(dir + "/" + newName + "_" + System.currentTimeMillis() + "." + format);
            }
            Log.i("renameMediaMusic()", "" + dest.getAbsolutePath());
            Log.i("renameMediaMusic()", "" + src.getAbsolutePath());

            // ret is true only when the file was actually moved to dest.
            ret = src.renameTo(dest);

            Log.i("renameMediaMusic()", "" + ret);
        }

        // update the media store entry
        {
            ContentValues values = new ContentValues();
            int count = 0;

            // The data column is written only for a file that really moved, so a failed rename
            // never points the row at a path that does not exist.
            if (ret && dest != null) {
                values.put(dataKey, dest.getAbsolutePath());
                count++;
            }

            // If the path branch ran, oldName here is the cleaned value; otherwise it is the raw
            // argument.
            if (!TextUtils.isEmpty(oldName)) {
                values.put(titleKey, oldName);
                count++;
            }
            if (!TextUtils.isEmpty(artist)) {
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                count++;
            }
            if (!TextUtils.isEmpty(album)) {
                values.put(MediaStore.Audio.Media.ALBUM, album);
                count++;
            }

            // When nothing is set (count 0), no update runs and ret keeps the rename result. For
            // example, isPath false with empty title, artist and album returns false.
            if (count > 0) {
                int res = ctx.getContentResolver().update(uri, values, idKey + "=" + id, null);
                // A successful file rename keeps true even if the update matches no row; otherwise
                // the result is whether the update changed at least one row.
                if (!ret) { // if ret is already true, maintain it
                    if (res > 0) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
            }

        }

        return ret;
    }

    /**
     * Rename favorite row's track_name only
     */
    public static boolean renameFavorite(Context ctx, Track trackToBeRenamed, String playlistName, String newName) {
        // Without a playlist, the selection is track_id alone, so every favorite row for the track
        // gets the new track_name across all playlists. With a playlist, only that playlist's row
        // changes. Returns true when at least one row was updated.
        boolean ret = false;
        ContentValues values = new ContentValues(1);
        values.put("track_name", newName);
        ContentResolver cr = ctx.getContentResolver();
        String sel = "track_id = ?";
        String arg[] = new String[]{trackToBeRenamed.getId()};

        if (!TextUtils.isEmpty(playlistName)) {
            sel += " AND playlist_name = ?";
            arg = new String[]{trackToBeRenamed.getId(), playlistName};
        }

        int res = cr.update(MyProvider.FAVORITE_URI, values, sel, arg);
        if (res <= 0) {
            ret = false;
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Rename a playlist and the favorite rows that belong to it
     */
    public static boolean renamePlaylist(Context ctx, String oldName, String newName) {
        // A null or empty newName returns false before any provider call.
        boolean ret = false;

        if (newName == null || newName.length() <= 0) {
            return ret;
        }

        Uri uri = MyProvider.PLAYLIST_URI;
        ContentResolver cr = ctx.getContentResolver();

        // rename the playlist
        ContentValues values = new ContentValues(1);
        values.put("playlist_name", newName);
        // The playlist table is updated first. Favorite rows are renamed only if a playlist row
        // matched oldName, so favorites pointing at a name with no playlist row stay as they are.
        int res = cr.update(uri, values, "playlist_name = ?", new String[]{oldName});

        // update favorites
        if (res > 0) {
            Uri favoriteUri = MyProvider.FAVORITE_URI;
            res = cr.update(favoriteUri, values, "playlist_name = ?", new String[]{oldName});
        }
        // res here is the favorite update count when the playlist rename matched, or the playlist
        // count (0 or less) when it did not.
        if (res <= 0) {
            ret = false;
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Remove favorite row with trackId
     *
     * @return success
     */
    public static boolean removeFavorite(Context ctx, String trackId, String playlistName, String type) {
        // type is not used in the selection; rows match on track_id, and on playlist_name when one
        // is given.
        boolean ret;
        Uri uri = MyProvider.FAVORITE_URI;
        ContentResolver res = ctx.getContentResolver();

        ArrayList<String> args = new ArrayList<>();
        args.add(trackId);

        String sel = "track_id = ?";

        // With no playlist name, the selection is "track_id = ?" alone, so the track's rows in all
        // playlists are deleted.
        if (!TextUtils.isEmpty(playlistName)) {
            sel += " AND playlist_name = ?";
            args.add(playlistName);
        }

        String[] selectionArgs = args.toArray(new String[0]);

        int deleted = res.delete(uri, sel, selectionArgs);
        // The MyApp map entry and the broadcast follow any delete of at least one row. With a
        // playlist given, this happens even though the track may still have rows in other
        // playlists.
        if (deleted > 0) {
            MyApp app = MyApp.getInstance();
            app.removeFromFavoriteMap(trackId);
            ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        }
        ret = deleted > 0;

        return ret;
    }

    /**
     * ids is a comma-separated list put straight into an IN clause, e.g. "3,7,9" gives "track_id
     * IN (3,7,9)". Optional playlist and type filters go in as selection args. After a delete,
     * each id is removed from the MyApp map and one broadcast is sent.
     */
    public static boolean removeFavoriteBatch(Context ctx, String ids, String playlistName, String type) {
        Log.i("removeFavoriteBatch", ids);
        boolean ret = false;
        Uri uri = MyProvider.FAVORITE_URI;
        ContentResolver res = ctx.getContentResolver();

        String sel = "track_id IN (" + ids + ")";
        ArrayList<String> argsList = new ArrayList<>();

        if (!TextUtils.isEmpty(playlistName)) {
            sel += " AND playlist_name = ?";
            argsList.add(playlistName);
        }

        // An empty type or ALL_TYPES adds no type filter, so rows of every type matching the ids
        // are deleted.
        if (!TextUtils.isEmpty(type) && !MediaType.ALL_TYPES.name().equals(type)) {
            sel += "  AND type = ?";
            argsList.add(type);
        }
        String[] args = argsList.toArray(new String[0]);

        int deleted = res.delete(uri, sel, args);
        if (deleted > 0) {
            try {
                MyApp app = MyApp.getInstance();
                // Ids are split on commas and trimmed, e.g. "3, 7" yields "3" and "7". A failure
                // on one id is caught so the others are still removed.
                String[] idsArray = ids.split(",");
                for (String id : idsArray) {
                    try {
                        app.removeFromFavoriteMap(id.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        }
        ret = deleted > 0;

        return ret;
    }

    /**
     * An empty name returns false. The playlist row is deleted first, and favorite rows carrying
     * that name are deleted only if the playlist row existed. The result is then the favorite
     * delete count being above zero.
     */
    public static boolean removePlaylist(Context ctx, String playlistName) {
        if (TextUtils.isEmpty(playlistName))
            return false;

        boolean ret;
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = MyProvider.PLAYLIST_URI;
        String whereClause = "playlist_name = ? ";

        String[] whereArgs = new String[]{"" + playlistName};

        // remove from playlists
        int deleted = cr.delete(uri, whereClause, whereArgs);
        // remove from favorites
        if (deleted > 0) {
            uri = MyProvider.FAVORITE_URI;
            deleted = cr.delete(uri, whereClause, whereArgs);
        }
        if (deleted > 0) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Deletes the playlist row but keeps its favorite rows, blanking their playlist_name to "" so
     * they stay as favorites with no playlist. ret starts from the playlist delete and is then
     * overwritten by each favorite update.
     */
    public static boolean removePlaylistWithoutElements(Context ctx, String playlistName) {
        if (TextUtils.isEmpty(playlistName))
            return false;

        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = MyProvider.PLAYLIST_URI;
        String whereClause = "playlist_name = ? ";

        String[] whereArgs = new String[]{"" + playlistName};

        // remove from playlists
        int deleted = cr.delete(uri, whereClause, whereArgs);
        if (deleted > 0) {
            ret = true;
        } else
            ret = false;

        // detach the favorites from the playlist
        Cursor cursor = cr.query(MyProvider.FAVORITE_URI, null, whereClause, whereArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    // The update's selection is the playlist name, not the current cursor row, so
                    // the first pass blanks every matching row at once.
                    do {
                        ContentValues values = new ContentValues();

                        values.put("playlist_name", "");

                        // updating row
                        int update = cr.update(MyProvider.FAVORITE_URI, values, whereClause, whereArgs);
                        if (update > 0)
                            ret = true;
                        else
                            ret = false;

                    } while (cursor.moveToNext());
                } catch (Exception e) {
                }
            }
            // The catch sits inside the cursor check, so the cursor is closed even when an update
            // throws.
            cursor.close();
        }

        return ret;
    }

    /**
     * Inserts one playlist row and returns true when the provider returns a URI; any exception
     * from the insert becomes false.
     */
    public static boolean createPlaylist(Context ctx, String playlistName) {
        boolean ret = false;

        ContentResolver cr = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);

        try {
            Uri insert = cr.insert(MyProvider.PLAYLIST_URI, values);
            if (insert != null)
                ret = true;
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Runs the insert on a new thread and returns at once; the query is stored under MediaStore's
     * "title" column key, and any failure is swallowed.
     */
    public static void saveSearchQuery(final Context ctx, final String query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = MyProvider.SEARCH_URI;
                    ContentResolver cr = ctx.getContentResolver();
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.TITLE, query);
                    cr.insert(uri, values);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Runs on a new thread. Map keys are MediaStore ids and map values are file paths. The order
     * is: favorite rows removed (if the selection came from favorites), then MediaStore rows
     * deleted in one IN query, and only then files deleted. This is the reverse of the single-item
     * removeMedia, which deletes the file first.
     */
    public static void removeMedia(final Context ctx, MultiSelectInfo multiSelectInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    Uri uri = null;
                    MediaType mediaType = multiSelectInfo.getmMediaType();
                    HashMap<String, String> map = multiSelectInfo.getmSelectedIds();

                    StringBuilder ids = new StringBuilder();
                    int i = 0;
                    int count = map.size();
                    // Joins keys with commas and adds no trailing comma because the separator is
                    // skipped on the last key, e.g. keys 5 and 8 give "5,8".
                    for (String id : map.keySet()) {
                        i++;
                        ids.append(id);

                        if (i != count) {
                            ids.append(",");
                        }
                    }

                    Log.i("removeMedia", ids.toString());

                    String whereClause = MediaStore.MediaColumns._ID;
                    whereClause += " IN (" + ids + ")";

                    boolean isFavorite = multiSelectInfo.ismIsFavorite();
                    if (isFavorite) {
                        // remove it first from favorite
                        MySql.removeFavoriteBatch(ctx, ids.toString(), multiSelectInfo.getmPlaylistName(), mediaType.name());
                    }


                    // Any type other than the four handled leaves uri null.
                    switch (mediaType) {
                        case MUSIC:
                            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case VIDEO:
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case PHOTO:
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case ALL_TYPES:
                            uri = MediaStore.Files.getContentUri("external");
                            break;
                        default:
                            break;
                    }

                    boolean ret;
                    int deleted = ctx.getContentResolver().delete(uri, whereClause, null);
                    if (deleted > 0) {
                        // now can delete file
                        for (String data : map.values()) {
                            MySql.deleteFile(data);
                        }
                        ret = true;
                    } else
                        ret = false;

                    if (ret) {
                        // remove from favorite library as well
                        if (isFavorite) {
                            MySql.removeFavoriteBatch(ctx, ids.toString(), multiSelectInfo.getmPlaylistName(), mediaType.name());
                        }
                        // setAction replaces the action given to the constructor, so the broadcast
                        // carries "krishna.jesus.allah.nighttimeplayer.ACTION_UPDATE_FOLDERS".
                        Intent intent = new Intent("ACTION_UPDATE_MAIN_FOLDERS")
                                .setAction("krishna.jesus.allah.nighttimeplayer.ACTION_UPDATE_FOLDERS");
                        ctx.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread because it may show a dialog. For a favorites selection, it asks
     * for confirmation and then removes the rows on a background thread. Otherwise it opens
     * MoveToPlaylistBatchActivity with the selected ids and the media type name as extras. Any
     * exception is printed, not rethrown.
     */
    public static void removeAddFavoriteBatch(final Context ctx, MultiSelectInfo multiSelectInfo) {
        try {

            final MediaType mediaType = multiSelectInfo.getmMediaType();
            HashMap<String, String> map = multiSelectInfo.getmSelectedIds();

            StringBuilder ids = new StringBuilder();
            int i = 0;
            int count = map.size();
            for (String id : map.keySet()) {
                i++;
                ids.append(id);
                if (i != count) {
                    ids.append(",");
                }
            }

            Log.i("removeMedia", ids.toString());
            // Stored in a final local so the dialog's click handler can pass the same id list to
            // the worker thread.
            final String idsString = ids.toString();


            String whereClause = MediaStore.MediaColumns._ID;
            whereClause += " IN (" + ids + ")";

            boolean isFavorite = multiSelectInfo.ismIsFavorite();
            if (isFavorite) {
                // The message reads "<remove_from_favorite> <count> <items> ?", with count taken
                // from the map size at the time the dialog is built.
                new AlertDialog.Builder(ctx)
                        .setTitle(ctx.getString(R.string.remove_from_favorite))
                        .setMessage(ctx.getString(R.string.remove_from_favorite) + " " + map.size() + " " + ctx.getString(R.string.items) + " ?")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel only dismisses the dialog; nothing is removed unless OK
                                // is pressed.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // remove from favorite
                                        MySql.removeFavoriteBatch(ctx.getApplicationContext(), idsString, multiSelectInfo.getmPlaylistName(), mediaType.name());
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                // add
                ArrayList<String> trackIds = new ArrayList<>();
                // The keys are copied into an ArrayList so they can travel as a Serializable extra
                // under "EXTRA_TRACK".
                for (String id : map.keySet())
                    trackIds.add(id);
                ctx.startActivity(new Intent(ctx, MoveToPlaylistBatchActivity.class)
                        .putExtra("EXTRA_TRACK", trackIds)
                        .putExtra("EXTRA_TYPE", mediaType.name())
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets playlist_name on every favorite row whose track_id matches, whatever playlist those
     * rows were in. Returns false on an exception or when no row changed, and broadcasts only when
     * a row changed.
     */
    public static boolean moveToPlaylist(Context ctx, Track track, String playlistName) {
        boolean ret;
        ContentResolver cr = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);

        String[] args = new String[]{track.getId()};
        int res;
        try {
            res = cr.update(MyProvider.FAVORITE_URI, values, "track_id = ?", args);
            if (res > 0) {
                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            }
        } catch (Exception e) {
            return false;
        }

        if (res <= 0) {
            ret = false;
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * The form argument is not used in the selection, so every favorite row with a listed id moves
     * to the target playlist. ids is a comma-separated list placed in the IN clause. Exceptions
     * are swallowed and give false.
     */
    public static boolean moveToPlaylistBatch(Context ctx, String ids, String form, String to) {

        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", to);

        try {
            String where = "track_id IN (" + ids + ")";
            int res = cr.update(MyProvider.FAVORITE_URI, values, where, null);
            if (res > 0) {
                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            }
            if (res > 0) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;

    }

    /**
     * Inserts one favorite row per id, with the type resolved by setMimeType, and returns how many
     * inserts gave back a URI. A failing id is skipped and the loop goes on. For example, three
     * ids where the provider rejects one give 2, two map additions and a single broadcast.
     */
    public static int addToPlaylistBatch(Context ctx, List<String> trackIds, final String playlistName, String type) {
        int count = 0;
        ContentResolver cr = ctx.getContentResolver();
        ContentValues values;
        for (String trackId : trackIds) {
            try {
                values = new ContentValues(3);
                values.put("track_id", trackId);
                values.put("playlist_name", playlistName);
                // setMimeType sits inside the outer try, so a non-numeric id under ALL_TYPES
                // throws NumberFormatException and is skipped here.
                setMimeType(cr, values, trackId, type);

                try {
                    Uri insert = cr.insert(MyProvider.FAVORITE_URI, values);
                    boolean success = insert != null;
                    if (success) {
                        count++;
                        MyApp.getInstance().addToFavoriteMap(trackId);
                    }
                } catch (Exception e) {
                    // most likely duplicate entry
                }
            } catch (Exception e) {
                // most likely duplicate entry
            }
        }

        if (count > 0) {
            ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        }

        return count;
    }

    /**
     * For ALL_TYPES, reads the item's MIME type from the MediaStore files table and stores a
     * concrete type by prefix. For example, "audio/mpeg" gives MUSIC, "video/mp4" gives VIDEO,
     * "image/png" gives PHOTO, and "application/pdf" stays ALL_TYPES. A missing row or an empty
     * MIME type falls back to the given type. Any other type is stored unchanged.
     */
    private static void setMimeType(ContentResolver contentResolver, ContentValues values, String trackId, String type) {
        if (MediaType.ALL_TYPES.name().equals(type)) {
            // else if All Files, then get the type
            Uri uri = MediaStore.Files.getContentUri("external", Long.valueOf(trackId));
            String[] projection = {MediaStore.Files.FileColumns.MIME_TYPE};
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);

            if (cursor != null && cursor.moveToFirst()){
                int mimeTypeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                String mimeType = cursor.getString(mimeTypeColumn);
                Log.i("setMimeType()", "" + type);
                Log.i("setMimeType()", "" + mimeType);
                // e.g. "video/mp4", "video/x-matroska"
                if (TextUtils.isEmpty(mimeType)) {
                    values.put("type", type);
                } else if (mimeType.startsWith("video/")) {
                    values.put("type", MediaType.VIDEO.name());
                } else if (mimeType.startsWith("audio/")) {
                    values.put("type", MediaType.MUSIC.name());
                } else if (mimeType.startsWith("image/")) {
                    values.put("type", MediaType.PHOTO.name());
                } else {
                    // other mime types are stored as All Files
                    values.put("type", MediaType.ALL_TYPES.name());
                }
            } else {
                // if not found use as preset
                values.put("type", type);
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null)
                cursor.close();
        } else { // else is just as specified
            values.put("type", type);
        }
    }

    /**
     * Single-track form of addToPlaylistBatch. On a returned URI it updates the MyApp map,
     * broadcasts and returns true; a null URI or an exception from the insert returns false.
     */
    public static boolean addToPlaylist(Context ctx, Track track, String playlistName) {
        ContentResolver cr = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("track_id", track.getId());
        String type = track.getType();
        Log.i("addToPlaylist()", "" + type);
        setMimeType(cr, values, track.getId(), type);

        try {
            Uri res = cr.insert(MyProvider.FAVORITE_URI, values);
            if (res != null) {
                MyApp.getInstance().addToFavoriteMap(track.getId());
                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                return true;
            }
        } catch (Exception e) {
            return false; // probably failed because it already exists
        }

        return false;
    }

    /**
     * When file is moved to folder, id changes. Need to update the id in favorite
     */
    public static void updateFavoriteAfterMovedToFolder(Activity ctx, Track track, String data) {
        // Looks up the moved file's new _ID by its data path in the files table, then rewrites
        // track_id on every favorite row holding the old id. If no row matches the path, nothing
        // changes; exceptions are printed.
        ContentResolver res = ctx.getContentResolver();

        try {
            String trackId;
            String sel = MediaStore.MediaColumns.DATA + " = ?";
            String[] args = new String[]{"" + data};
            Uri uri = MediaStore.Files.getContentUri("external");
            Cursor cursor = res.query(uri, new String[]{MediaStore.MediaColumns._ID}, sel, args, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row matching the path is used.
                    trackId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                    ContentValues values = new ContentValues();
                    values.put("track_id", "" + trackId);

                    args = new String[]{"" + track.getId()};
                    res.update(MyProvider.FAVORITE_URI, values, "track_id = ?", args);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A bookmark matches on the track's name and the page name, not on its id, so two tracks with
     * the same name share one bookmark check.
     */
    public static boolean checkIfBookmarkExist(Activity ctx, Constant.Pages pages, Track track) {
        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();
        // check if bookmark exist
        Cursor cursor = cr.query(MyProvider.BOOKMARK_URI, null,
                "name = ? AND type = ?",
                new String[]{track.getName(), pages.name()}
                , null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                ret = true;
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Maps the folder's media type to a folder page name and matches on the folder's data path
     * stored in the id column. An unmatched type uses "" as the type, which only finds rows stored
     * with an empty type.
     */
    public static boolean checkIfBookmarkFolderExist(Context ctx, FolderModel folderModel) {
        boolean ret = false;
        MediaType mediaType = folderModel.getType();
        String mediaTypeName = mediaType.name();
        String type = "";
        if (MediaType.MUSIC.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_MUSIC.name();
        } else if (MediaType.VIDEO.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_VIDEO.name();
        } else if (MediaType.PHOTO.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_IMAGE.name();
        } else if (MediaType.ALL_TYPES.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_ALL.name();
        }

        ContentResolver cr = ctx.getContentResolver();
        // check if bookmark exist
        Cursor cursor = cr.query(MyProvider.BOOKMARK_URI, null,
                "id = ? AND type = ?",
                new String[]{folderModel.getData(), type}
                , null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                ret = true;
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Values are joined to "", so a null name or id is stored as the text "null"; the type is the
     * page name.
     */
    public static boolean addToBookmark(Activity ctx, Constant.Pages pages, Track track) {
        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("name", "" + track.getName());
        values.put("id", "" + track.getId());
        values.put("type", pages.name());

        Uri insert = cr.insert(MyProvider.BOOKMARK_URI, values);
        ret = insert != null;
        return ret;
    }

    /**
     * The media-type-to-page mapping here must stay the same as in checkIfBookmarkFolderExist, or
     * that lookup will not find rows written here. The id column gets the folder's data path and
     * "other" gets its ids as text.
     */
    public static boolean addToBookmarkFolder(Activity ctx, FolderModel folderModel) {
        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("name", "" + folderModel.getName());
        values.put("id", "" + folderModel.getData());
        String mediaTypeName = folderModel.getType().name();
        String type = "";
        if (MediaType.MUSIC.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_MUSIC.name();
        } else if (MediaType.VIDEO.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_VIDEO.name();
        } else if (MediaType.PHOTO.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_IMAGE.name();
        } else if (MediaType.ALL_TYPES.name().equals(mediaTypeName)) {
            type = Constant.Pages.FOLDER_ALL.name();
        }
        values.put("type", "" + type);
        values.put("other", "" + folderModel.getIds());

        Uri insert = cr.insert(MyProvider.BOOKMARK_URI, values);
        ret = insert != null;

        return ret;
    }

    /**
     * Deletes on the same type-and-name key that checkIfBookmarkExist reads; returns true when at
     * least one row went.
     */
    public static boolean removeFromBookmark(Context ctx, String name, String type) {
        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();
        String where = "type = ? AND name = ?";
        String[] args = new String[]{type, name};
        int deleted;
        deleted = cr.delete(MyProvider.BOOKMARK_URI, where, args);
        if (deleted > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Deletes on type and folder id, the key used by checkIfBookmarkFolderExist; returns true when
     * at least one row went.
     */
    public static boolean removeFromBookmarkFolder(Context ctx, String id, String type) {
        boolean ret = false;
        ContentResolver cr = ctx.getContentResolver();
        String where = "type = ? AND id = ?";
        String[] args = new String[]{type, id};
        int deleted;
        deleted = cr.delete(MyProvider.BOOKMARK_URI, where, args);
        if (deleted > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns a Track built from the first favorite row for trackId, or null when there is none.
     * The Track's name field holds the row's playlist name, not the track name, and other
     * playlists holding the same track are not reported.
     */
    public static Track isFavorite(Activity act, String trackId) {
        Track track = null;
        ContentResolver cr = act.getContentResolver();
        String sel = "track_id = ?";
        String[] args = new String[]{trackId};

        Cursor cursor = cr.query(MyProvider.FAVORITE_URI, null, sel, args, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex("track_id"));
                    String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    track = new Track();
                    track.setId(id);
                    track.setName(playlistName);
                    track.setType(type);
                }
            }
            cursor.close();
        }
        return track;
    }
}
