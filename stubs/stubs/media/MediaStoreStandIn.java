// Stand-in for Android's media provider (authority "media", the MediaStore), which Robolectric
// lacks. It indexes the real files under one folder into an in-memory SQLite database, with the
// columns MediaStore gives (audio tags read with jaudiotagger), and answers the MediaStore URIs
// through SQL. Tests and the start command register it; the app's manifest does not.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.reference.GenreTypes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
import static android.provider.MediaStore.UNKNOWN_STRING;

/**
 * A test registers it like this (Robolectric), after putting files under a folder:
 * <pre>
 * MediaStoreStandIn.setRoot(folder);            // or -Dmedia.root=folder
 * ProviderInfo info = new ProviderInfo();
 * info.authority = MediaStoreStandIn.AUTHORITY;
 * Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info);
 * </pre>
 * Registering scans the folder; {@link #rescan()} picks up files added or removed later. Without
 * a folder set, it indexes Environment.getExternalStorageDirectory().
 */
public class MediaStoreStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";
    /** System property naming the folder to index, used when {@link #setRoot} was not called. */
    public static final String ROOT_PROPERTY = "media.root";

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int AUDIO_ID_GENRES = 3;
    private static final int VIDEO = 4;
    private static final int VIDEO_ID = 5;
    private static final int IMAGES = 6;
    private static final int IMAGES_ID = 7;
    private static final int FILES = 8;
    private static final int FILES_ID = 9;
    private static final int ALBUMS = 10;
    private static final int ALBUMS_ID = 11;
    private static final int ARTISTS = 12;
    private static final int ARTISTS_ID = 13;
    private static final int GENRES = 14;
    private static final int GENRES_ID = 15;
    private static final int GENRES_ID_MEMBERS = 16;
    private static final int ALBUMART_ID = 17;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#/genres", AUDIO_ID_GENRES);
        MATCHER.addURI(AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", IMAGES_ID);
        MATCHER.addURI(AUTHORITY, "external/file", FILES);
        MATCHER.addURI(AUTHORITY, "external/file/#", FILES_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "external/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "external/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "external/audio/genres/#", GENRES_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/genres/#/members", GENRES_ID_MEMBERS);
        MATCHER.addURI(AUTHORITY, "external/audio/albumart/#", ALBUMART_ID);
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, title TEXT COLLATE NOCASE, _size INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, mime_type TEXT,"
                    + " media_type INTEGER DEFAULT 0, bucket_id INTEGER, bucket_display_name TEXT,"
                    + " width INTEGER, height INTEGER, duration INTEGER,"
                    + " artist TEXT COLLATE NOCASE, artist_id INTEGER,"
                    + " album TEXT COLLATE NOCASE, album_id INTEGER, year INTEGER,"
                    + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                    + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                    + " is_podcast INTEGER DEFAULT 0)",
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE,"
                    + " album_art TEXT)",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE audio_genres_map (audio_id INTEGER, genre_id INTEGER,"
                    + " UNIQUE (audio_id, genre_id))",
            "CREATE TRIGGER files_cleanup AFTER DELETE ON files BEGIN"
                    + " DELETE FROM audio_genres_map WHERE audio_id = old._id; END",
            "CREATE VIEW audio AS SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_AUDIO,
            "CREATE VIEW video AS SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_VIDEO,
            "CREATE VIEW images AS SELECT * FROM files WHERE media_type = " + MEDIA_TYPE_IMAGE,
            "CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, artist,"
                    + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                    + " (SELECT album_art FROM albums WHERE albums._id = audio.album_id) AS album_art"
                    + " FROM audio GROUP BY album_id",
            "CREATE VIEW artist_info AS SELECT artist_id AS _id, artist,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio GROUP BY artist_id",
    };

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "oga", "audio/ogg", "opus", "audio/ogg", "flac", "audio/flac",
                "amr", "audio/amr", "wma", "audio/x-ms-wma", "mid", "audio/midi", "midi", "audio/midi",
                "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "3g2", "video/3gpp2",
                "mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/avi",
                "mov", "video/quicktime", "wmv", "video/x-ms-wmv", "flv", "video/x-flv",
                "ts", "video/mp2ts", "mpg", "video/mpeg", "mpeg", "video/mpeg",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/x-ms-bmp", "webp", "image/webp", "heic", "image/heic",
                "txt", "text/plain", "html", "text/html", "htm", "text/html", "pdf", "application/pdf",
                "zip", "application/zip", "apk", "application/vnd.android.package-archive",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private static final Pattern GENRE_NUMBER = Pattern.compile("\\(?(\\d+)\\)?");
    private static final Pattern YEAR = Pattern.compile("(\\d{4})");

    // Kept so the level set on it is not lost with a collected logger.
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    private static File sRoot;
    private static MediaStoreStandIn sInstance;

    private SQLiteDatabase mDb;

    /** Sets the folder to index. Call it before registering, or call {@link #rescan()} after. */
    public static void setRoot(File root) {
        sRoot = root;
    }

    /**
     * Reads the folder again: new files get rows, rows of gone files are removed, changed files
     * are read again. Rows of unchanged files keep their ids and whatever the app updated.
     */
    public static void rescan() {
        if (sInstance != null) {
            sInstance.scan();
        }
    }

    @Override
    public boolean onCreate() {
        TAGGER_LOG.setLevel(Level.OFF);
        mDb = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            mDb.execSQL(sql);
        }
        sInstance = this;
        scan();
        return true;
    }

    private static File root() {
        if (sRoot != null) {
            return sRoot;
        }
        String property = System.getProperty(ROOT_PROPERTY);
        if (property != null && property.length() > 0) {
            return new File(property);
        }
        return Environment.getExternalStorageDirectory();
    }

    // ---------------------------------------------------------------------------------------------
    // Queries

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] args = selectionArgs;
        int match = MATCHER.match(uri);
        switch (match) {
            case AUDIO:
            case AUDIO_ID:
                qb.setTables("audio");
                break;
            case VIDEO:
            case VIDEO_ID:
                qb.setTables("video");
                break;
            case IMAGES:
            case IMAGES_ID:
                qb.setTables("images");
                break;
            case FILES:
            case FILES_ID:
                qb.setTables("files");
                break;
            case ALBUMS:
            case ALBUMS_ID:
                qb.setTables("album_info");
                break;
            case ARTISTS:
            case ARTISTS_ID:
                qb.setTables("artist_info");
                break;
            case GENRES:
            case GENRES_ID:
                qb.setTables("genres");
                break;
            case AUDIO_ID_GENRES:
                qb.setTables("genres JOIN audio_genres_map ON genres._id = audio_genres_map.genre_id");
                qb.appendWhere("audio_id = ?");
                args = prepend(uri.getPathSegments().get(3), selectionArgs);
                break;
            case GENRES_ID_MEMBERS:
                qb.setTables("audio JOIN audio_genres_map ON audio._id = audio_genres_map.audio_id");
                qb.appendWhere("genre_id = ?");
                args = prepend(uri.getPathSegments().get(3), selectionArgs);
                break;
            default:
                // Only the external volume is matched. URIs under the internal volume, which
                // MediaStore serves, are rejected here with IllegalArgumentException.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (match == AUDIO_ID || match == VIDEO_ID || match == IMAGES_ID || match == FILES_ID
                || match == ALBUMS_ID || match == ARTISTS_ID || match == GENRES_ID) {
            qb.appendWhere("_id = ?");
            args = prepend(uri.getLastPathSegment(), selectionArgs);
        }
        // The builder puts the selection in brackets (WHERE (...)), so the app's
        // "is_music != 0) GROUP BY (album" selections work as they do on a device.
        Cursor c = qb.query(mDb, projection, selection, args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private static String[] prepend(String first, String[] rest) {
        if (rest == null) {
            return new String[]{first};
        }
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    @Override
    public String getType(Uri uri) {
        String where = itemWhere(uri);
        // Collection URIs give null here. MediaStore gives a directory type for them, such as
        // vnd.android.cursor.dir/audio for external/audio/media.
        if (where == null) {
            return null;
        }
        try (Cursor c = mDb.query("files", new String[]{"mime_type"}, where,
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String itemWhere(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO_ID:
                return "media_type = " + MEDIA_TYPE_AUDIO + " AND _id = ?";
            case VIDEO_ID:
                return "media_type = " + MEDIA_TYPE_VIDEO + " AND _id = ?";
            case IMAGES_ID:
                return "media_type = " + MEDIA_TYPE_IMAGE + " AND _id = ?";
            case FILES_ID:
                return "_id = ?";
            default:
                return null;
        }
    }

    /** Serves audio/albumart/&lt;album_id&gt;: the artwork embedded in a track of that album. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != ALBUMART_ID) {
            throw new FileNotFoundException("No file for " + uri);
        }
        String path = null;
        try (Cursor c = mDb.query("albums", new String[]{"album_art"}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No album art for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // ---------------------------------------------------------------------------------------------
    // Changes made by the app (rows only: the app deletes and renames the files itself)

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The app inserts no media rows: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        synchronized (this) {
            // Only the rows are removed. MediaStore also deletes the media file when its row is
            // deleted, so any test that relies on that has to remove the file itself.
            count = mDb.delete("files", where(uri, selection), args(uri, selectionArgs));
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        int count;
        synchronized (this) {
            // As MediaStore does: a new artist or album name gets its own id, a new path its name
            // and folder.
            if (row.containsKey("artist")) {
                row.put("artist_id", keyId("artists", "artist", row.getAsString("artist")));
            }
            if (row.containsKey("album")) {
                row.put("album_id", keyId("albums", "album", row.getAsString("album")));
            }
            String path = row.getAsString("_data");
            if (path != null) {
                File file = new File(path);
                row.put("_display_name", file.getName());
                putBucket(row, file);
            }
            count = mDb.update("files", row, where(uri, selection), args(uri, selectionArgs));
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /** Tells the observers of every media collection (the app's loaders) that rows changed. */
    private void notifyChange() {
        for (String path : new String[]{"audio/media", "video/media", "images/media", "file"}) {
            getContext().getContentResolver().notifyChange(
                    Uri.parse("content://" + AUTHORITY + "/external/" + path), null);
        }
    }

    /** The row condition of a writable URI, followed by the app's selection. */
    private static String where(Uri uri, String selection) {
        String where;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                where = "media_type = " + MEDIA_TYPE_AUDIO;
                break;
            case VIDEO:
                where = "media_type = " + MEDIA_TYPE_VIDEO;
                break;
            case IMAGES:
                where = "media_type = " + MEDIA_TYPE_IMAGE;
                break;
            case FILES:
                where = null;
                break;
            default:
                where = itemWhere(uri);
                if (where == null) {
                    throw new UnsupportedOperationException("Cannot change " + uri);
                }
        }
        if (selection == null || selection.isEmpty()) {
            return where;
        }
        return where == null ? selection : where + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return itemWhere(uri) == null ? selectionArgs : prepend(uri.getLastPathSegment(), selectionArgs);
    }

    // ---------------------------------------------------------------------------------------------
    // Scanning

    private synchronized void scan() {
        List<File> found = new ArrayList<>();
        collect(root(), found);

        // path -> {id, date_modified, size} of the rows already there
        Map<String, long[]> known = new HashMap<>();
        try (Cursor c = mDb.query("files", new String[]{"_data", "_id", "date_modified", "_size"},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                known.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2), c.getLong(3)});
            }
        }

        mDb.beginTransaction();
        try {
            Set<String> present = new HashSet<>();
            for (File file : found) {
                String path = file.getAbsolutePath();
                present.add(path);
                long[] row = known.get(path);
                if (row != null && row[1] == file.lastModified() / 1000 && row[2] == file.length()) {
                    continue;
                }
                List<String> genres = new ArrayList<>();
                ContentValues values = read(file, genres);
                long id;
                if (row == null) {
                    id = mDb.insert("files", null, values);
                } else {
                    id = row[0];
                    mDb.update("files", values, "_id = ?", new String[]{String.valueOf(id)});
                    mDb.delete("audio_genres_map", "audio_id = ?", new String[]{String.valueOf(id)});
                }
                for (String genre : genres) {
                    ContentValues member = new ContentValues();
                    member.put("audio_id", id);
                    member.put("genre_id", keyId("genres", "name", genre));
                    mDb.insertWithOnConflict("audio_genres_map", null, member,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            for (Map.Entry<String, long[]> entry : known.entrySet()) {
                if (!present.contains(entry.getKey())) {
                    mDb.delete("files", "_id = ?", new String[]{String.valueOf(entry.getValue()[0])});
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        notifyChange();
    }

    /** Every file under dir, hidden ones left out, in name order so ids come out the same each run. */
    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /** The row of one file; for audio also the genre names, added to genres. */
    private ContentValues read(File file, List<String> genres) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MIME_TYPES.get(extension);
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(name);
        }
        int mediaType = MEDIA_TYPE_NONE;
        if (mime != null) {
            if (mime.startsWith("audio/")) {
                mediaType = MEDIA_TYPE_AUDIO;
            } else if (mime.startsWith("video/")) {
                mediaType = MEDIA_TYPE_VIDEO;
            } else if (mime.startsWith("image/")) {
                mediaType = MEDIA_TYPE_IMAGE;
            }
        }

        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", base);
        values.put("_size", file.length());
        // date_added is taken from the file's modification time here. MediaStore records the time
        // the row was added, so on a device the two columns usually differ.
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        putBucket(values, file);

        if (mediaType == MEDIA_TYPE_AUDIO) {
            readAudio(file, values, genres);
        } else if (mediaType == MEDIA_TYPE_VIDEO) {
            readVideo(file, values);
        } else if (mediaType == MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                values.put("width", options.outWidth);
                values.put("height", options.outHeight);
            }
        }
        return values;
    }

    /** bucket_id and bucket_display_name: MediaStore's id and name of the file's folder. */
    private static void putBucket(ContentValues values, File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
    }

    /**
     * Tags, length and artwork of an audio file. As on a device: no title tag gives the file name,
     * no artist "&lt;unknown&gt;", no album the folder name (so files in a folder named "Recorder"
     * form the album "Recorder"); the folder also tells ringtones, notifications, alarms,
     * podcasts and recordings, which are not music.
     */
    private void readAudio(File file, ContentValues values, List<String> genres) {
        String title = null;
        String artist = null;
        String album = null;
        String genre = null;
        String year = null;
        Artwork artwork = null;
        try {
            AudioFile audio = AudioFileIO.read(file);
            values.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            Tag tag = audio.getTag();
            if (tag != null) {
                title = tagValue(tag, FieldKey.TITLE);
                artist = tagValue(tag, FieldKey.ARTIST);
                album = tagValue(tag, FieldKey.ALBUM);
                genre = tagValue(tag, FieldKey.GENRE);
                year = tagValue(tag, FieldKey.YEAR);
                try {
                    artwork = tag.getFirstArtwork();
                } catch (RuntimeException e) {
                    artwork = null;
                }
            }
        } catch (Exception e) {
            // Not readable by jaudiotagger: the names come from the file alone.
        }

        String path = file.getAbsolutePath().toLowerCase(Locale.ROOT);
        boolean ringtone = path.contains("/ringtones/");
        boolean notification = path.contains("/notifications/");
        boolean alarm = path.contains("/alarms/");
        boolean podcast = path.contains("/podcasts/");
        boolean recording = path.contains("/recorder/");
        boolean music = path.contains("/music/")
                || !(ringtone || notification || alarm || podcast || recording);

        if (title != null) {
            values.put("title", title);
        }
        if (artist == null) {
            artist = UNKNOWN_STRING;
        }
        if (album == null) {
            album = file.getAbsoluteFile().getParentFile().getName();
        }
        values.put("artist", artist);
        values.put("artist_id", keyId("artists", "artist", artist));
        values.put("album", album);
        long albumId = keyId("albums", "album", album);
        values.put("album_id", albumId);
        if (year != null) {
            Matcher m = YEAR.matcher(year);
            if (m.find()) {
                values.put("year", Integer.parseInt(m.group(1)));
            }
        }
        values.put("is_music", music ? 1 : 0);
        values.put("is_ringtone", ringtone ? 1 : 0);
        values.put("is_notification", notification ? 1 : 0);
        values.put("is_alarm", alarm ? 1 : 0);
        values.put("is_podcast", podcast ? 1 : 0);

        if (genre != null) {
            // ID3 may give the genre as its number, e.g. "(17)" for Rock
            Matcher m = GENRE_NUMBER.matcher(genre);
            if (m.matches()) {
                String named = GenreTypes.getInstanceOf().getValueForId(Integer.parseInt(m.group(1)));
                if (named != null) {
                    genre = named;
                }
            }
            genres.add(genre);
        }

        if (artwork != null && artwork.getBinaryData() != null) {
            saveAlbumArt(albumId, artwork.getBinaryData());
        }
    }

    private static String tagValue(Tag tag, FieldKey key) {
        try {
            String value = tag.getFirst(key);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps the first artwork found for an album as a file, which albumart/&lt;id&gt; serves. */
    private void saveAlbumArt(long albumId, byte[] data) {
        String[] idArg = {String.valueOf(albumId)};
        try (Cursor c = mDb.query("albums", new String[]{"album_art"}, "_id = ?", idArg,
                null, null, null)) {
            if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).exists()) {
                return;
            }
        }
        File dir = new File(getContext().getCacheDir(), "albumart");
        dir.mkdirs();
        File art = new File(dir, String.valueOf(albumId));
        try (FileOutputStream out = new FileOutputStream(art)) {
            out.write(data);
        } catch (IOException e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("album_art", art.getAbsolutePath());
        mDb.update("albums", values, "_id = ?", idArg);
    }

    /** The id of name in a key table (artists, albums, genres), added if new. */
    private long keyId(String table, String column, String name) {
        try (Cursor c = mDb.query(table, new String[]{"_id"}, column + " = ?", new String[]{name},
                null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(column, name);
        return mDb.insert(table, null, values);
    }

    // ---------------------------------------------------------------------------------------------
    // Video: duration and size from an MP4/3GP/MOV header (moov/mvhd and the first picture tkhd)

    private static final int BOX_MOOV = 0x6d6f6f76;
    private static final int BOX_MVHD = 0x6d766864;
    private static final int BOX_TRAK = 0x7472616b;
    private static final int BOX_TKHD = 0x746b6864;

    private static void readVideo(File file, ContentValues values) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            long pos = 0;
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) {
                    return;
                }
                if (type == BOX_MOOV) {
                    byte[] moov = new byte[(int) Math.min(size - header, 64 << 20)];
                    in.readFully(moov);
                    readBoxes(ByteBuffer.wrap(moov), values);
                    return;
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            // Not an ISO media file (or a broken one): no duration, width or height.
        }
    }

    private static void readBoxes(ByteBuffer b, ContentValues values) {
        while (b.remaining() >= 8) {
            int start = b.position();
            long size = b.getInt() & 0xffffffffL;
            int type = b.getInt();
            int header = 8;
            if (size == 1) {
                size = b.getLong();
                header = 16;
            } else if (size == 0) {
                size = b.limit() - start;
            }
            if (size < header || start + size > b.limit()) {
                return;
            }
            int content = start + header;
            int end = (int) (start + size);
            if (type == BOX_MVHD) {
                boolean v1 = b.get(content) == 1;
                long timescale = b.getInt(content + (v1 ? 20 : 12)) & 0xffffffffL;
                long duration = v1 ? b.getLong(content + 24) : b.getInt(content + 16) & 0xffffffffL;
                if (timescale > 0) {
                    values.put("duration", duration * 1000 / timescale);
                }
            } else if (type == BOX_TRAK) {
                ByteBuffer trak = b.duplicate();
                trak.position(content);
                trak.limit(end);
                readBoxes(trak, values);
            } else if (type == BOX_TKHD && !values.containsKey("width")) {
                boolean v1 = b.get(content) == 1;
                int width = b.getInt(content + (v1 ? 88 : 76)) >>> 16;
                int height = b.getInt(content + (v1 ? 92 : 80)) >>> 16;
                if (width > 0 && height > 0) {
                    values.put("width", width);
                    values.put("height", height);
                }
            }
            b.position(end);
        }
    }
}
