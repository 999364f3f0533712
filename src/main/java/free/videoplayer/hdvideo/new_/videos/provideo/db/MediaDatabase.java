/*
 * Static helpers that keep the app's own tables in step, all through MyProvider's Uris.
 * trackValues turns a Track into the columns that history and playlist rows share. renameTrack
 * writes the new title to MediaStore and to both tables that copy it. deleteTrack clears one media
 * id from three tables. createPlaylist and addTrackToPlaylist first query with exists and insert
 * only when nothing matches, reporting the outcome as a boolean.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;

/**
 * Reads and writes the app's history, playlists and track types through MyProvider.
 */
public final class MediaDatabase {
    /**
     * Package-private so MyProvider builds its CREATE TABLE statements from the same names; a
     * change here changes the schema and every query together.
     */
    static final String PLAYLIST_NAME = "playlist_name";
    static final String TRACK_ID = "track_id";
    static final String TYPE = "type";
    static final String MEDIA_ID = "media_id";
    static final String TITLE = "title";
    static final String FILE_PATH = "file_path";
    static final String BUCKET_ID = "bucket_id";
    static final String BUCKET_NAME = "bucket_name";
    static final String DURATION = "duration";
    static final String DATE_ADDED = "date_added";

    private MediaDatabase() {
    }

    /**
     * Copies the seven stored Track fields. History rows use exactly these, and playlist rows add
     * PLAYLIST_NAME on top.
     */
    private static ContentValues trackValues(Track track) {
        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, track.mediaId);
        values.put(TITLE, track.title);
        values.put(FILE_PATH, track.filePath);
        values.put(BUCKET_ID, track.bucketId);
        values.put(BUCKET_NAME, track.bucketName);
        values.put(DURATION, track.duration);
        values.put(DATE_ADDED, track.dateAdded);
        return values;
    }

    /**
     * Asks only for _id to keep the cursor small. A null cursor counts as no match, and any count
     * above zero as a match.
     */
    private static boolean exists(ContentResolver resolver, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, selection, selectionArgs, null);
        if (cursor == null) {
            return false;
        }
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static void saveTrack(Context context, Track track) {
        // There is no duplicate check, so saving the same track twice leaves two history rows.
        context.getContentResolver().insert(MyProvider.HISTORY_URI, trackValues(track));
    }

    public static void renameTrack(Context context, Track track, String newTitle) {
        ContentResolver resolver = context.getContentResolver();
        // The same id selects the MediaStore row by _id and the app's rows by media_id.
        String[] args = new String[]{track.mediaId};
        ContentValues media = new ContentValues();
        media.put(MediaStore.Video.Media.TITLE, newTitle);
        // Return counts are not checked, so the app's copies below are renamed whether or not a
        // MediaStore row matched.
        resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media, "_id=?", args);

        ContentValues values = new ContentValues();
        values.put(TITLE, newTitle);
        // History and playlist entries each keep their own copy of the title, so both tables are
        // updated. MenuTest expects one renamed row in each.
        resolver.update(MyProvider.HISTORY_URI, values, MEDIA_ID + "=?", args);
        resolver.update(MyProvider.PLAYLIST_TRACKS_URI, values, MEDIA_ID + "=?", args);
    }

    public static void deleteTrack(Context context, String mediaId) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{mediaId};
        // Removes every row for this id in all three tables. track_types keys on track_id rather
        // than media_id, but the same value is passed.
        resolver.delete(MyProvider.HISTORY_URI, MEDIA_ID + "=?", args);
        resolver.delete(MyProvider.PLAYLIST_TRACKS_URI, MEDIA_ID + "=?", args);
        resolver.delete(MyProvider.TRACK_TYPES_URI, TRACK_ID + "=?", args);
    }

    /**
     * Returns false, and adds nothing, when a playlist of that name already exists.
     */
    public static boolean createPlaylist(Context context, String name) {
        ContentResolver resolver = context.getContentResolver();
        // The name must match exactly: SQLite's = is case-sensitive for TEXT by default, so
        // "Trips" and "trips" can both exist.
        if (exists(resolver, MyProvider.PLAYLISTS_URI, PLAYLIST_NAME + "=?", new String[]{name})) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(PLAYLIST_NAME, name);
        // MyProvider returns null when SQLite reports a failed insert, and that becomes false
        // here.
        return resolver.insert(MyProvider.PLAYLISTS_URI, values) != null;
    }

    /**
     * Returns false, and adds nothing, when the playlist already holds a track with this media
     * id. The default playlist is "" and has no row in the playlists table.
     */
    public static boolean addTrackToPlaylist(Context context, Track track, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        // The check is per playlist, so one media id may sit in several playlists but only once in
        // each.
        if (exists(resolver, MyProvider.PLAYLIST_TRACKS_URI, PLAYLIST_NAME + "=? AND " + MEDIA_ID + "=?",
                new String[]{playlistName, track.mediaId})) {
            return false;
        }
        ContentValues values = trackValues(track);
        // Passing "" puts the track in the default playlist. No playlists row is needed, since
        // rows are tied by name text only.
        values.put(PLAYLIST_NAME, playlistName);
        return resolver.insert(MyProvider.PLAYLIST_TRACKS_URI, values) != null;
    }
}
