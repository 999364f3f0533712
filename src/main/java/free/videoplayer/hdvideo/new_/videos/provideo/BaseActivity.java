package free.videoplayer.hdvideo.new_.videos.provideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Window settings come from static flags read only in onCreate, so a change affects activities
 * created after it.
 */
public class BaseActivity extends FragmentActivity {
    public static volatile boolean hideActionBar = false;
    public static volatile int orientation = 0;
    public static volatile boolean portraitLocked = false;
    public static volatile boolean keepScreenOn = false;
    public static volatile boolean fullScreen = false;
    public static volatile int softInputMode = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Orientation 1 is portrait, 16 is SOFT_INPUT_ADJUST_RESIZE and 128 is
        // FLAG_KEEP_SCREEN_ON.
        if (portraitLocked) {
            setRequestedOrientation(1);
        }
        getWindow().setSoftInputMode(16);
        if (keepScreenOn) {
            getWindow().addFlags(128);
        }
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
