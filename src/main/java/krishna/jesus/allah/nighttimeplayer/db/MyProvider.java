package krishna.jesus.allah.nighttimeplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own tables: favorites, playlists, bookmarks and search history. Each table has one
 * whole-table Uri, and selections and their arguments from MySql and the lists are passed through
 * to SQLite as given.
 */
public class MyProvider extends ContentProvider {

    public static final String AUTHORITY = "krishna.jesus.allah.nighttimeplayer.provider";

    private static final String TABLE_FAVORITES = "favorites";
    private static final String TABLE_PLAYLISTS = "playlists";
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String TABLE_SEARCH = "search";

    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES);
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PLAYLISTS);
    public static final Uri BOOKMARK_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_BOOKMARKS);
    public static final Uri SEARCH_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SEARCH);

    private static final int FAVORITES = 1;
    private static final int PLAYLISTS = 2;
    private static final int BOOKMARKS = 3;
    private static final int SEARCH = 4;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITES, FAVORITES);
        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLISTS, PLAYLISTS);
        sUriMatcher.addURI(AUTHORITY, TABLE_BOOKMARKS, BOOKMARKS);
        sUriMatcher.addURI(AUTHORITY, TABLE_SEARCH, SEARCH);
    }

    private DatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case FAVORITES:
                return TABLE_FAVORITES;
            case PLAYLISTS:
                return TABLE_PLAYLISTS;
            case BOOKMARKS:
                return TABLE_BOOKMARKS;
            case SEARCH:
                return TABLE_SEARCH;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets CursorLoaders on this Uri reload after an insert, update or delete.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
    }

    /**
     * Returns null when the row was not inserted, e.g. a track already in that playlist or a
     * playlist name that already exists (UNIQUE constraints).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // SQLiteDatabase.insert reports a constraint conflict by returning -1.
        long id = db.insert(table, null, values);
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * A favorite moved into a playlist that already holds the track replaces that row, so the
     * track stays there once. Elsewhere a constraint conflict throws (SQLiteConstraintException,
     * e.g. renaming a playlist to a taken name); MySql's callers catch it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int conflict = TABLE_FAVORITES.equals(table) ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE;
        int count = db.updateWithOnConflict(table, values, selection, selectionArgs, conflict);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int count = db.delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "player.db";
        private static final int DATABASE_VERSION = 1;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A track may be in several playlists but once per playlist. playlist_name "" means
            // favourites without a playlist.
            db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "track_id TEXT NOT NULL, "
                    + "playlist_name TEXT NOT NULL DEFAULT '', "
                    + "type TEXT, "
                    + "track_name TEXT, "
                    + "UNIQUE(track_id, playlist_name))");
            db.execSQL("CREATE TABLE " + TABLE_PLAYLISTS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "playlist_name TEXT NOT NULL UNIQUE)");
            // id holds an artist or album id, or the folder path for folder bookmarks; other holds
            // the folder's comma-separated MediaStore ids.
            db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT, "
                    + "id TEXT, "
                    + "type TEXT, "
                    + "other TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SEARCH + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
