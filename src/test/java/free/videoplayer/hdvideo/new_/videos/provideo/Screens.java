package free.videoplayer.hdvideo.new_.videos.provideo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.widget.AbsListView;

import free.videoplayer.hdvideo.new_.videos.provideo.host.MediaStoreStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: videos in a folder, posted work waited for, settings, started screens. */
final class Screens {
    /** Writes the named videos into dir/Movies, each older than the one before, and lists them. */
    static File[] videos(File dir, String... names) throws Exception {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, "Movies/" + names[i] + ".mp4");
            files[i].getParentFile().mkdirs();
            Files.write(files[i].toPath(), new byte[1536 * (i + 1)]);
            files[i].setLastModified(2000000000000L - i * 100000L);
        }
        MediaStoreStandIn.install(dir);
        return files;
    }

    /** Runs posted work until done gives true. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The screen's video list once it shows count rows. */
    static AbsListView list(Activity activity, int count) throws Exception {
        return list(activity, R.id.grid_view, count);
    }

    static AbsListView list(Activity activity, int id, int count) throws Exception {
        await(() -> activity.findViewById(id) != null
                && ((AbsListView) activity.findViewById(id)).getChildCount() == count);
        return activity.findViewById(id);
    }

    /** Stores a setting and starts the app anew, which loads it. */
    static void setting(String key, boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
        app.onCreate();
    }

    /** The next started screen's intent, passed through a Parcel as between processes. */
    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }
}
