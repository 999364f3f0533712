/*
 * A Runnable that saves one Track through MediaDatabase.saveTrack when it runs, so the save can be
 * handed to a thread or executor.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.utils;

import android.content.Context;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MediaDatabase;

public final class SaveTrackTask implements Runnable {
    final Context context;
    final Track track;

    public SaveTrackTask(Context ctx, Track track) {
        this.context = ctx;
        this.track = track;
    }

    @Override
    public void run() {
        // Exceptions from the save are printed and not rethrown to the running thread.
        try {
            MediaDatabase.saveTrack(context, track);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
