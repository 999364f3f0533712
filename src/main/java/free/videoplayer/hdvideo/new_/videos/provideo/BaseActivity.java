/*
 * Base activity that applies display settings from static volatile flags when each subclass
 * instance is created. It can lock the screen to portrait and keep the screen on, and it always
 * resizes the window for the keyboard and hides the action bar.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {
    public static volatile boolean playNextVideo = false;
    public static volatile int listLayout = 0;
    public static volatile boolean portraitLocked = false;
    public static volatile boolean keepScreenOn = false;
    public static volatile boolean playInAppPlayer = false;
    public static volatile int searchOrder = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flags are read only here, so changing one affects activities created afterwards, not
        // ones already open.
        if (portraitLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
