/*
 * Shows a video's cover in an ImageView by loading, through Glide, a PNG from the private covers
 * directory whose name comes from the video path. The public map holds cover names to skip.
 * SetupService fills that map with paths whose thumbnail could not be built, and it also writes
 * the PNG files read here.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import free.videoplayer.hdvideo.new_.videos.provideo.R;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbnailCache {
	private Context context;
    private File coversDir;
    private Bitmap placeholder;
	public ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();

	/** decode options **/
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public ThumbnailCache(Context applicationContext){
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		decodeOptions.inDither = false;

		context = applicationContext;
        placeholder = BitmapFactory.decodeResource(applicationContext.getResources(),
                R.drawable.placeholder, decodeOptions);

		// video covers
		coversDir = this.context.getDir("covers", Context.MODE_PRIVATE);
	}
    
    public static String coverFileName(String videoPath) {
        // The name uses the path's hashCode, e.g. a hash of -42 gives video_-42.png; SetupService
        // names the files it writes with this same method.
        return "video_" + videoPath.hashCode() + ".png";
    }

    private File coverFile(String coverFileName) {
        return new File(coversDir, coverFileName);
    }

	public void showCover(String videoPath, ImageView coverView) {
		loadCover(coverFileName(videoPath), coverView);
	}

    private void loadCover(final String coverFileName, final ImageView coverView) {
        // Names in the map are skipped, and the view is left unchanged.
        if (cache.containsKey(coverFileName)) {
            return;
        }

        File coverFile = coverFile(coverFileName);
        // With no readable file nothing is loaded, so the view keeps whatever image it already
        // had.
        if (coverFile.exists() && coverFile.canRead()) {
            Glide.with(context).load("file:///" + coverFile.getAbsolutePath()).into(coverView);
        }
    }
}
