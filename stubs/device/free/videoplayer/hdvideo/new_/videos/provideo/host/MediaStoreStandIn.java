// A stand-in for Android's media store, used by the device stand-in and the tests. Robolectric
// has no media provider, so this one serves the external video table from an in-memory SQLite
// database, filled by scanning a folder for video files.
package free.videoplayer.hdvideo.new_.videos.provideo.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * Serves the external video table from an in-memory SQLite table registered under the authority
 * "media". install creates the provider, which builds the table, then scan walks the folder tree
 * in sorted order and adds a row for each file with a listed extension whose path is not already
 * in the table. query, update and delete accept the table URI or a numeric row URI; insert accepts
 * only the table URI. Successful changes notify observers of the given URI.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "video";
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String[] VIDEO_EXTENSIONS = {
            "mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov", "ts" };
    private static final int MOOV = 0x6D6F6F76;
    private static final int MVHD = 0x6D766864;

    private SQLiteDatabase db;

    /** Registers the stand-in with Robolectric for the authority "media" and scans the folder. */
    public static MediaStoreStandIn install(File folder) {
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        provider.scan(folder);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_data TEXT, "
                + "title TEXT, "
                + "_display_name TEXT, "
                + "duration INTEGER, "
                + "_size INTEGER, "
                + "date_added INTEGER, "
                + "bucket_id INTEGER, "
                + "bucket_display_name TEXT, "
                + "width INTEGER, "
                + "height INTEGER)");
        return true;
    }

    /** Adds one row per video file found under the folder; files already listed are skipped. */
    public void scan(File folder) {
        if (scanFolder(folder) > 0) {
            getContext().getContentResolver().notifyChange(VIDEOS, null);
        }
    }

    private int scanFolder(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        int added = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += scanFolder(file);
            } else if (isVideo(file.getName()) && !isListed(file)) {
                db.insert(TABLE, null, rowFor(file));
                added++;
            }
        }
        return added;
    }

    private static boolean isVideo(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return Arrays.asList(VIDEO_EXTENSIONS).contains(extension);
    }

    private boolean isListed(File file) {
        return DatabaseUtils.queryNumEntries(db, TABLE, "_data=?",
                new String[] { file.getAbsolutePath() }) > 0;
    }

    private static ContentValues rowFor(File file) {
        String name = file.getName();
        File parent = file.getAbsoluteFile().getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("_display_name", name);
        // Only MP4-family files get a duration here; an mkv or webm row gets 0, whereas the
        // platform's media store records the duration of those containers too.
        values.put("duration", readDuration(file));
        values.put("_size", file.length());
        values.put("date_added", file.lastModified() / 1000);
        values.put("bucket_id", parent == null ? "0" : String.valueOf(parent.getAbsolutePath().hashCode()));
        values.put("bucket_display_name", parent == null ? "" : parent.getName());
        // Width and height are always 0 here, while the platform's media store records a video's
        // real frame size.
        values.put("width", 0);
        values.put("height", 0);
        return values;
    }

    /**
     * Reads the duration in ms from the 'mvhd' box inside the top-level 'moov' box of an
     * ISO-BMFF (MP4) file. Anything else, or any read error, gives 0.
     */
    static long readDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long end = in.length();
            boolean inMoov = false;
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xFFFFFFFFL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) {
                    return 0;
                }
                if (!inMoov && type == MOOV) {
                    inMoov = true;
                    end = Math.min(end, pos + size);
                    pos += header;
                    continue;
                }
                if (inMoov && type == MVHD) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 || duration < 0 ? 0 : duration * 1000 / timescale;
                }
                pos += size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    /** Returns the WHERE clause for the uri, or null if the uri is not served here. */
    private static String where(Uri uri, String selection) {
        String base = VIDEOS.getPath();
        String path = uri.getPath();
        if (!"media".equals(uri.getAuthority()) || path == null) {
            return null;
        }
        if (path.equals(base)) {
            return selection == null ? "" : selection;
        }
        if (path.startsWith(base + "/") && path.substring(base.length() + 1).matches("\\d+")) {
            return DatabaseUtils.concatenateWhere("_id=" + path.substring(base.length() + 1), selection);
        }
        return null;
    }

    private static boolean isTable(Uri uri) {
        return "media".equals(uri.getAuthority()) && VIDEOS.getPath().equals(uri.getPath());
    }

    private static String whereOrFail(Uri uri, String selection) {
        String where = where(uri, selection);
        if (where == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return where.isEmpty() ? null : where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = db.query(TABLE, projection, whereOrFail(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String where = where(uri, null);
        if (where == null) {
            return null;
        }
        return isTable(uri) ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.item/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isTable(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = db.insert(TABLE, "_data", values == null ? new ContentValues() : values);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(VIDEOS, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, whereOrFail(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, whereOrFail(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
