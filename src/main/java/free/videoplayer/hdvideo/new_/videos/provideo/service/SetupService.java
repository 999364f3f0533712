/*
 * Background worker that walks every video in the external media store and writes a PNG thumbnail
 * for each one that has no cover file yet in the private covers directory. It then rebuilds the
 * app-wide track type map from the provider, and empties the history table when it holds more than
 * 100 rows. A static flag makes a start that arrives while a pass is marked running return at
 * once. Paths whose thumbnail could not be built are recorded in the map shared with
 * ThumbnailCache, so neither later passes nor the cover loader try them again.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import free.videoplayer.hdvideo.new_.videos.provideo.app.MyApp;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MyProvider;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.ThumbnailCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetupService extends IntentService {
    /**
     * Static, so it spans service instances; it is set at the start of a pass and cleared at its
     * end and in onDestroy.
     */
    private static AtomicBoolean running = new AtomicBoolean();

    /**
     * Holds this instance, set in onCreate; the thumbnail query goes through it.
     */
    SetupService service;
    /**
     * Stored as the value for failed paths because ConcurrentHashMap rejects null values; only the
     * key matters.
     */
    private Object lock = new Object();
    private File coversDir;
    /**
     * Same map instance as ThumbnailCache.cache, so keys added here are seen by the cover loader.
     */
    private ConcurrentHashMap<String, Object> thumbnails;
    private ThumbnailCache thumbnailCache;

    /**
     * Both constructors give the worker thread the name SetupService; the name argument is not
     * passed on.
     */
    public SetupService(String name) {
        super("SetupService");
    }

    public SetupService() {
        super("SetupService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.service = this;

        thumbnailCache = MyApp.getInstance().thumbnailCache;
        thumbnails = thumbnailCache.cache;
        // The same private covers directory ThumbnailCache reads from, so files written here are
        // the ones it shows.
        coversDir = this.getDir("covers", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        running.set(false);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A start while a pass is marked running does nothing.
        if (running.get())
            return;
        running.set(true);

        // generate thumbnails
        try {
            String[] projection = { MediaStore.Video.Media.DATA };
            Cursor cur = this.service.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            // for each video
            if (cur != null && cur.moveToFirst()) {
                do {
                    try {
                        String path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                        // Cover names come from the path's hashCode, e.g. a path hashing to 42
                        // maps to video_42.png.
                        String coverFileName = ThumbnailCache.coverFileName(path);
                        String flag;

                        // A key here marks a path whose thumbnail failed earlier, so no second
                        // attempt is made.
                        if (thumbnails.containsKey(coverFileName)) {
                            flag = "fail";

                        } else {
                            File coverFile = new File(coversDir, coverFileName);

                            // An existing file is reused as is and only logged as exist.
                            if (!coverFile.exists()) {
                                // create thumbnail
                                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                                // createVideoThumbnail returns null when no frame can be
                                // extracted; the key recorded below stops later passes and
                                // ThumbnailCache from trying this path again.
                                if (thumbnail == null) {
                                    thumbnails.put(coverFileName, lock);
                                    // Inside a do-while, continue jumps to the moveToNext
                                    // condition, so the loop advances to the next row.
                                    continue;
                                }

                                // save to file
                                Log.i("initThumb()", "cahce data\n" + coverFile.getAbsolutePath());
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                byte[] data = bytes.toByteArray();
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(coverFile);

                                    fos.write(data);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // A partial file would pass as an existing cover later.
                                    coverFile.delete();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            // Flush and close run on success and failure alike; an
                                            // error while closing is only printed.
                                            fos.flush();
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Skips the log line below; only the fail and exist outcomes reach
                                // it.
                                continue;
                            } else {
                                flag = "exist";
                            }
                        }
                        Log.i("initThumb()", flag);

                    } catch (Exception ex) {
                        // A failure on one row is printed and the loop moves on to the next video.
                        ex.printStackTrace();
                    }
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // reload the track type cache
        try {
            // Reads the provider's track types table as pairs of track_id and type.
            Cursor cur = this.getContentResolver().query(MyProvider.TRACK_TYPES_URI, new String[] {"track_id", "type" }, null, null, null);
            MyApp application = MyApp.getInstance();
            // Cleared first so rows removed from the table do not survive in memory.
            application.trackTypes.clear();

            if (cur != null && cur.moveToFirst()) {
                do {
                    String path = cur.getString(cur.getColumnIndex("track_id"));
                    String type = cur.getString(cur.getColumnIndex("type"));
                    // putIfAbsent keeps the first type seen when a track_id appears in more than
                    // one row.
                    application.trackTypes.putIfAbsent(path, type);

                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // clean history
        try {
            ContentResolver resolver = this.getContentResolver();
            Cursor cur = resolver.query(MyProvider.HISTORY_URI, new String[] {"_id" }, null, null, null);
            // With more than 100 rows, e.g. 101, the whole table is deleted, not just the oldest
            // rows; 100 or fewer are left alone.
            if (cur != null && cur.getCount() > 100) {
                resolver.delete(MyProvider.HISTORY_URI, null, null);
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared so the next start runs a new pass.
        running.set(false);
    }

}
