/*
 * Drives the video list screen, the player activity and the floating popup service together,
 * checking where a tapped video goes and what playback state survives a handoff. Each test builds
 * files or a video list, starts a screen, then fires clicks or completion callbacks and reads the
 * intents those actions start. Screens.next returns each started intent after a Parcel round trip.
 * Several steps rebuild an activity from an intent kept earlier, so seek, teardown and rebuild
 * must happen in that order for the position checks to hold.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import free.videoplayer.hdvideo.new_.videos.provideo.db.MyProvider;
import free.videoplayer.hdvideo.new_.videos.provideo.player_video.VideoViewActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.PrefUtils;
import free.videoplayer.hdvideo.new_.videos.provideo.services.FloatingViewService;
import free.videoplayer.hdvideo.new_.videos.provideo.videoinfo.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * A fresh folder per test holds the files written by Screens.videos, so each list shows only
     * that test's videos.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The Robolectric application, used here for preferences, the package manager, started
     * services and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static VideoView video(Activity player) {
        return player.findViewById(R.id.video_view);
    }

    /**
     * The play button and a plain row tap both open the in-app player. The button's EXTRA_VIDEOS
     * list starts at the tapped row, so row 1 of three gives two videos with the second file
     * first.
     */
    @Test
    public void rowPlaysInTheAppsPlayerWhichGoesOnToTheNextAndResumes() throws Exception {
        File[] files = Screens.videos(tmp.getRoot(), "one", "two", "three");
        sax_allvideo screen = Robolectric.buildActivity(sax_allvideo.class).setup().get();
        AbsListView list = Screens.list(screen, 3);
        list.getChildAt(1).findViewById(R.id.play).performClick();
        ArrayList<VideoInfo> fromTwo = (ArrayList<VideoInfo>) Screens.next().getSerializableExtra("EXTRA_VIDEOS");
        assertEquals(2, fromTwo.size());
        assertEquals(files[1].getPath(), fromTwo.get(0).path);

        // The row tap's intent is kept and used to build the player three times below, each time
        // from the same starting video.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent intent = Screens.next();
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        assertEquals("two", ((TextView) player.get().findViewById(R.id.title)).getText().toString());
        assertEquals(files[1].getPath(), shadowOf(video(player.get())).getVideoPath());
        // Seeking to 4000 ms and then running the full teardown lets the next instance built from
        // the same intent resume at 4000.
        video(player.get()).seekTo(4000);
        player.pause().stop().destroy();

        VideoViewActivity again = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals(4000, video(again).getCurrentPosition());
        // Completion sets the stored value under the finished file's path back to 0 and loads the
        // next file, "three", without finishing the activity.
        shadowOf(video(again)).getOnCompletionListener().onCompletion(null);
        assertEquals(0, PrefUtils.getPrefInt(app, files[1].getPath()));
        assertEquals(files[2].getPath(), shadowOf(video(again)).getVideoPath());
        assertEquals("three", ((TextView) again.findViewById(R.id.title)).getText().toString());
        assertFalse(again.isFinishing());
        // A second completion on the last item has no next video, so the activity finishes.
        shadowOf(video(again)).getOnCompletionListener().onCompletion(null);
        assertTrue(again.isFinishing());

        // Screens.setting commits the preference and reruns app.onCreate so the app rereads it.
        // With play-next off, one completion finishes the player even though a next video exists.
        Screens.setting("switch_to_next_video", false);
        VideoViewActivity noNext = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        shadowOf(video(noNext)).getOnCompletionListener().onCompletion(null);
        assertTrue(noNext.isFinishing());
    }

    /**
     * With the in-app player off, a tap sends an ACTION_VIEW intent to another app. With no
     * handler the tap shows video_no_app, a registered handler receives the file URI, and a
     * deleted file shows video_not_found.
     */
    @Test
    public void withoutTheAppsPlayerATapHandsTheFileToAnotherApp() throws Exception {
        Screens.setting("main_video_viewer", false);
        File[] files = Screens.videos(tmp.getRoot(), "one", "two");
        sax_allvideo screen = Robolectric.buildActivity(sax_allvideo.class).setup().get();
        AbsListView list = Screens.list(screen, 2);
        // No activity resolves the view intent yet, so this tap only shows a toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(app.getString(R.string.video_no_app), ShadowToast.getTextOfLatestToast());

        // Registering a ResolveInfo for this exact data and type gives the package manager a
        // handler, so the same tap now starts an activity.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(files[0]), "video/mp4");
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "other.player";
        other.activityInfo.name = "other.player.Play";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, other);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = Screens.next();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(files[0]), started.getData());
        // The history row is written by posted work, so Screens.await polls. It expects two rows
        // after the two taps on the first file, with the last row naming that file's path.
        Screens.await(() -> {
            Cursor history = app.getContentResolver().query(MyProvider.HISTORY_URI, null, null, null, null);
            history.moveToLast();
            return history.getCount() == 2 && files[0].getPath().equals(history.getString(history.getColumnIndex("file_path")));
        });

        // Deleting the second file before tapping its row checks that a missing file gives a toast
        // and not an intent.
        files[1].delete();
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(app.getString(R.string.video_not_found), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The player opens at item 1 of two, then hands off to the popup at 3000 ms. The popup buttons
     * either reopen the player at the same item and position or close the popup, and a start with
     * no intent stops the service.
     */
    @Test
    public void popupPlaysOnAndReturnsToThePlayer() throws Exception {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        for (String name : new String[] {"one", "two"}) {
            VideoInfo video = new VideoInfo();
            video.title = name;
            video.path = "/videos/" + name + ".mp4";
            videos.add(video);
        }
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(app, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 1)).setup().get();
        video(player).seekTo(3000);
        // The popup button finishes the player and starts FloatingViewService. The started intent
        // is read from the application shadow.
        player.findViewById(R.id.popup).performClick();
        assertTrue(player.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), start.getComponent().getClassName());

        // Two start commands on one instance must still leave exactly one window holding the radio
        // view, so repeated starts do not stack popups.
        FloatingViewService popup = Robolectric.buildService(FloatingViewService.class, start).create().startCommand(0, 1).startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(popup.getSystemService(WindowManager.class));
        assertEquals(1, windows.getViews().stream().filter(shown -> shown.findViewById(R.id.radio) != null).count());
        // The last view added to the window manager is taken as the popup.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        VideoView inPopup = window.findViewById(R.id.radio);
        assertEquals("/videos/two.mp4", shadowOf(inPopup).getVideoPath());
        assertEquals(3000, inPopup.getCurrentPosition());
        // rain_image returns to the full player. The service stops itself and starts an activity
        // whose intent keeps position 1 and resumes at 3000 ms.
        window.findViewById(R.id.rain_image).performClick();
        assertTrue(shadowOf(popup).isStoppedBySelf());
        Intent back = Screens.next();
        assertEquals(1, back.getIntExtra("EXTRA_POSITION", 0));
        VideoViewActivity reopened = Robolectric.buildActivity(VideoViewActivity.class, back).setup().get();
        assertEquals(3000, video(reopened).getCurrentPosition());
        assertEquals("/videos/two.mp4", shadowOf(video(reopened)).getVideoPath());

        // A new instance with start id 2, whose grid_image button closes the popup by stopping the
        // service.
        FloatingViewService closed = Robolectric.buildService(FloatingViewService.class, start).create().startCommand(0, 2).get();
        windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.grid_image).performClick();
        assertTrue(shadowOf(closed).isStoppedBySelf());

        FloatingViewService restarted = Robolectric.buildService(FloatingViewService.class).create().get();
        // A null intent carries no video list, and the service stops itself instead of showing a
        // popup.
        restarted.onStartCommand(null, 0, 3);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
