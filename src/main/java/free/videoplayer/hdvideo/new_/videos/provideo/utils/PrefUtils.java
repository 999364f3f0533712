/*
 * Reads and writes integers in the app's default shared preferences, including a per-video count
 * keyed by the video's path.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import free.videoplayer.hdvideo.new_.videos.provideo.videoinfo.VideoInfo;

public final class PrefUtils {
	public static int getPrefInt(Context context, String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    // Returns 0 when the key is absent.
	    return preferences.getInt(key, 0);
	}

	public static void putPrefEntry(Context context, VideoInfo entry) {
		// The path is the key, so getPrefInt(context, entry.path) reads the count back.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(entry.path, entry.count).commit();
	}
}
