/*
 * ContentProvider over a SQLite file, media.db, with four tables and one Uri per table. Every
 * operation first maps its Uri to a table name through tableOf, using the UriMatcher codes set up
 * in the static block. Queries register their cursor on the Uri. Inserts that succeed, and every
 * delete and update, notify that Uri, so cursors and loaders watching it reload. The schema is
 * created once, at database version 1.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.db;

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
 * Gives the rest of the app access to its own SQLite tables, one Uri per table.
 */
public class MyProvider extends ContentProvider {
    /**
     * The Uris below reach this provider only while this string equals the authority it is
     * registered under.
     */
    public static final String AUTHORITY = "free.videoplayer.hdvideo.new_.videos.provideo.db.MyProvider";

    static final String TABLE_PLAYLISTS = "playlists";
    static final String TABLE_PLAYLIST_TRACKS = "playlist_tracks";
    static final String TABLE_TRACK_TYPES = "track_types";
    static final String TABLE_HISTORY = "history";

    public static final Uri PLAYLISTS_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PLAYLISTS);
    public static final Uri PLAYLIST_TRACKS_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PLAYLIST_TRACKS);
    public static final Uri TRACK_TYPES_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TRACK_TYPES);
    public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HISTORY);

    // The match code of each Uri is its index in TABLES.
    private static final String[] TABLES = {TABLE_PLAYLISTS, TABLE_PLAYLIST_TRACKS, TABLE_TRACK_TYPES, TABLE_HISTORY};
    /**
     * NO_MATCH is the code for the root, so only the paths added below give a table.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Index i becomes the match code: for example, history is registered as 3, and tableOf
        // maps 3 back to TABLES[3]. Only bare table paths are added, so a Uri with an id appended,
        // such as .../history/7, makes tableOf throw.
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    // Columns shared by the history and the playlist entries, one per stored Track field.
    private static final String TRACK_COLUMNS = MediaDatabase.MEDIA_ID + " TEXT, "
            + MediaDatabase.TITLE + " TEXT, "
            + MediaDatabase.FILE_PATH + " TEXT, "
            + MediaDatabase.BUCKET_ID + " TEXT, "
            + MediaDatabase.BUCKET_NAME + " TEXT, "
            + MediaDatabase.DURATION + " TEXT, "
            + MediaDatabase.DATE_ADDED + " TEXT";

    /**
     * Creates or opens media.db at version 1 and builds the four tables the first time the file is
     * created.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table has an autoincrement _id. playlist_tracks links to playlists only through
            // the name text, with no foreign key.
            db.execSQL("CREATE TABLE " + TABLE_PLAYLISTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MediaDatabase.PLAYLIST_NAME + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_TRACKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MediaDatabase.PLAYLIST_NAME + " TEXT, " + TRACK_COLUMNS + ")");
            db.execSQL("CREATE TABLE " + TABLE_TRACK_TYPES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MediaDatabase.TRACK_ID + " TEXT, " + MediaDatabase.TYPE + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TRACK_COLUMNS + ")");
        }

        /**
         * Nothing runs here, so a change to onCreate reaches only databases created after it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; SQLiteOpenHelper opens or creates the file on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Unknown Uris throw IllegalArgumentException before any database access.
     */
    private static String tableOf(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are always null, and a null projection returns every column.
        Cursor cursor = helper.getReadableDatabase().query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this Uri, so the notifyChange calls in the write methods mark it as
        // changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every Uri, so no MIME type is reported.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(tableOf(uri), null, values);
        // SQLiteDatabase.insert gives -1 on failure; then no change is notified and null is
        // returned.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
        // Notifies even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
        // As with delete, observers are notified whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
