/*
 * Sets up process-wide state when the app starts. onCreate keeps this instance for getInstance,
 * creates the thumbnail cache, and copies saved preferences into static fields on BaseActivity so
 * other code can read them without opening preferences again.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import free.videoplayer.hdvideo.new_.videos.provideo.BaseActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.Model.PrefKeys;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.ThumbnailCache;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {
	private static MyApp me;
	public ThumbnailCache thumbnailCache;
	public ConcurrentHashMap<String, String> trackTypes = new ConcurrentHashMap<String, String>();

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApp getInstance() {
		return me;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs multidex here, before onCreate, so classes in secondary dex files can be loaded
		// from the start.
		MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		me = this;
		thumbnailCache = new ThumbnailCache(this);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		BaseActivity.playInAppPlayer = settings.getBoolean("main_video_viewer", true);
		BaseActivity.playNextVideo = settings.getBoolean("switch_to_next_video", true);
		BaseActivity.portraitLocked = settings.getBoolean("portrait_mode_off", false);
		BaseActivity.keepScreenOn = settings.getBoolean("sleep_mode_off", false);

		BaseActivity.searchOrder =
				PreferenceManager.getDefaultSharedPreferences(this).getInt(PrefKeys.searchOrdersKey, 0);
		// The layout preference is stored as a string, so it is parsed here; a value that is not
		// an integer throws NumberFormatException during startup.
		BaseActivity.listLayout = Integer.valueOf(settings.getString("layout", "0"));
	}
}
