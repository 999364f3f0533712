/*
 * Robolectric test of the launch path. It lets Splash finish and open MainActivity, then presses
 * each of MainActivity's four buttons on a fresh instance and checks which screen starts and
 * whether home closes. Finally it checks that back shows the rating dialog and that only its exit
 * button closes home.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import free.videoplayer.hdvideo.new_.videos.provideo.app.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensHomeWhichOpensEachScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A real sleep followed by idling the main looper lets tasks that Splash posted with a
        // delay run before the checks.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Each row pairs a button id with the activity it must start.
        Object[][] buttons = {{R.id.videos, sax_main.class}, {R.id.all_video, sax_allvideo.class},
                {R.id.all_folder, sax_allfolder.class}, {R.id.settings, SettingsActivity.class}};
        for (Object[] button : buttons) {
            // A new home for each button, since the tab buttons finish the one they are pressed
            // on.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            main.findViewById((Integer) button[0]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            // Only settings leaves home open, matching the return in MainActivity.onClick.
            assertEquals(button[1] != SettingsActivity.class, main.isFinishing());
            // Builds the started screen from its intent to check that it sets up without throwing.
            Robolectric.buildActivity((Class) button[1], next).setup();
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Back must show the dialog and leave home running until rate_exit is pressed.
        main.onBackPressed();
        RateAppDialog rate = (RateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(main.isFinishing());
        rate.findViewById(R.id.rate_exit).performClick();
        assertTrue(main.isFinishing());
        assertFalse(rate.isShowing());
    }
}
