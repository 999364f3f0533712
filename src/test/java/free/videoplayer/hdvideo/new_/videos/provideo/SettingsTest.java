/*
 * Checks that stored settings reach the app's static flags and screens, and that the setup service
 * started with the video list runs its jobs. The first test picks a layout in the settings dialog
 * and toggles more rows. It expects closing a changed settings screen to start Splash, and
 * reopening without changes to start nothing. app.onCreate then loads the stored values into
 * BaseActivity. The second test prepares covers, a track type and history rows, then runs
 * SetupService passes, waiting for each to stop itself with its own start id.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.WindowManager;
import android.widget.ListView;

import free.videoplayer.hdvideo.new_.videos.provideo.app.MyApp;
import free.videoplayer.hdvideo.new_.videos.provideo.app.SettingsActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MyProvider;
import free.videoplayer.hdvideo.new_.videos.provideo.service.SetupService;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.ThumbnailCache;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsTakeEffect() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment screen = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        // The summary shows the chosen entry's label, which is "List" before any change.
        assertEquals("List", screen.findPreference("layout").getSummary());
        ListView rows = screen.getView().findViewById(android.R.id.list);
        // Row 0 is the layout preference, and clicking it opens its choice dialog. Entry 2 there
        // gives "Large grid".
        rows.performItemClick(null, 0, 0);
        AlertDialog layouts = ShadowAlertDialog.getLatestAlertDialog();
        layouts.getListView().performItemClick(null, 2, 2);
        layouts.dismiss();
        // Idling the main looper runs the dialog's posted callbacks before the summary and
        // BaseActivity.listLayout are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Large grid", screen.findPreference("layout").getSummary());
        assertEquals(2, BaseActivity.listLayout);
        // Rows 1 to 4 are each clicked once. Their effects are checked only after app.onCreate
        // below.
        for (int row = 1; row <= 4; row++) {
            rows.performItemClick(null, row, 0);
        }
        // Closing a settings screen that saw changes starts Splash.
        settings.pause().stop().destroy();
        assertEquals(Splash.class.getName(), Screens.next().getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        screen = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Large grid", screen.findPreference("layout").getSummary());
        // A second visit with nothing changed starts no activity when it closes.
        settings.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Rerunning onCreate reloads the stored values into BaseActivity's static fields.
        // MainActivity then applies them to its orientation and window flags.
        app.onCreate();
        assertEquals(2, BaseActivity.listLayout);
        assertFalse(BaseActivity.playInAppPlayer);
        assertFalse(BaseActivity.playNextVideo);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * A cache entry is made only for the file without a cover, the track type row is loaded into
     * trackTypes, and history longer than 100 rows is emptied while exactly 100 rows are kept.
     */
    @Test
    public void setupMarksVideosWithoutCoverLoadsTypesAndEmptiesALongHistory() throws Exception {
        File[] files = Screens.videos(tmp.getRoot(), "one", "two");
        // A cover file exists for the second video only, named by ThumbnailCache.coverFileName in
        // the app's covers directory.
        new File(app.getDir("covers", 0), ThumbnailCache.coverFileName(files[1].getPath())).createNewFile();
        ContentResolver resolver = app.getContentResolver();
        ContentValues type = new ContentValues();
        type.put("track_id", "7");
        type.put("type", "favorite");
        resolver.insert(MyProvider.TRACK_TYPES_URI, type);
        ContentValues seen = new ContentValues();
        seen.put("title", "one");
        // 101 rows is one past the 100 that the second pass leaves alone.
        for (int i = 0; i < 101; i++) {
            resolver.insert(MyProvider.HISTORY_URI, seen);
        }
        // Opening the video list starts SetupService. Its intent is reused for both passes.
        Robolectric.buildActivity(sax_allvideo.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SetupService.class.getName(), start.getComponent().getClassName());

        pass(start, 1);
        assertTrue(MyApp.getInstance().thumbnailCache.cache.containsKey(ThumbnailCache.coverFileName(files[0].getPath())));
        assertFalse(MyApp.getInstance().thumbnailCache.cache.containsKey(ThumbnailCache.coverFileName(files[1].getPath())));
        assertEquals("favorite", MyApp.getInstance().trackTypes.get("7"));
        // All 101 rows are removed, not trimmed down to 100.
        assertEquals(0, resolver.query(MyProvider.HISTORY_URI, null, null, null, null).getCount());

        for (int i = 0; i < 100; i++) {
            resolver.insert(MyProvider.HISTORY_URI, seen);
        }
        pass(start, 2);
        // Exactly 100 rows survive a pass, so the trim starts only above 100.
        assertEquals(100, resolver.query(MyProvider.HISTORY_URI, null, null, null, null).getCount());
    }

    /**
     * Builds a new service with the given start id and polls until it calls stopSelf with that
     * same id, which marks the pass as finished.
     */
    private static void pass(Intent start, int id) throws Exception {
        ServiceController<SetupService> service = Robolectric.buildService(SetupService.class, start).create().startCommand(0, id);
        Screens.await(() -> shadowOf(service.get()).getStopSelfId() == id);
    }
}
