/*
 * Robolectric tests for the per-video menu, the playlist flow and MediaDatabase. The Screens
 * helpers set up video files and screens. The first test drives MyMenuActivity's properties,
 * rename, open-folder and delete actions, each from the same menu intent. The second builds a
 * playlist through PlaylistActivity and MakeMyPlaylistActivity, handing results between them by
 * hand, and checks that the same video cannot go in twice. The third calls MediaDatabase directly
 * and reads MyProvider's tables back.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MediaDatabase;
import free.videoplayer.hdvideo.new_.videos.provideo.db.MyProvider;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * A fresh folder per test for the video files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the title text of a visible row, by child index.
     */
    private static String title(AbsListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Builds a new menu from the given intent and presses one action. A fresh menu each time is
     * needed because most actions finish it.
     */
    private static MyMenuActivity menu(Intent intent, int button) {
        MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class, intent).setup().get();
        menu.findViewById(button).performClick();
        return menu;
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses the latest dialog's positive button, then idles the main looper so posted work
     * completes before the asserts.
     */
    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the latest dialog's edtName field and confirms.
     */
    private static void rename(String name) {
        ((EditText) dialog().findViewById(R.id.edtName)).setText(name);
        ok();
    }

    @Test
    public void menuShowsPropertiesRenamesOpensTheFolderAndDeletes() throws Exception {
        // Files named one, two and Other/three; only the first two end up in the folder shown as
        // Movies further down.
        File[] files = Screens.videos(tmp.getRoot(), "one", "two", "Other/three");
        sax_allvideo screen = Robolectric.buildActivity(sax_allvideo.class).setup().get();
        AbsListView list = Screens.list(screen, 3);
        // The info icon of the first row opens the menu; its intent is reused for every action
        // below.
        list.getChildAt(0).findViewById(R.id.info).performClick();
        Intent one = Screens.next();

        menu(one, R.id.prop);
        String properties = shadowOf(dialog()).getMessage().toString();
        // Properties must show the first file's size and absolute path.
        assertTrue(properties, properties.contains("1.5 KB") && properties.contains(files[0].getAbsolutePath()));

        MyMenuActivity menu = menu(one, R.id.move);
        // A blank name gives the empty-name toast and keeps the menu open. A real name closes the
        // menu, and the list later shows the new title.
        rename("  ");
        assertEquals(app.getString(R.string._playlist_empy_), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.move).performClick();
        rename("first");
        assertTrue(menu.isFinishing());
        Screens.await(() -> title(list, 0).equals("first"));

        // prop_view closes the menu and starts the folder screen. That screen lists the two videos
        // of the first file's folder, with the renamed one first.
        assertTrue(menu(one, R.id.prop_view).isFinishing());
        CatefactActivity folder = Robolectric.buildActivity(CatefactActivity.class, Screens.next()).setup().get();
        AbsListView inFolder = Screens.list(folder, 2);
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        assertEquals("first", title(inFolder, 0));
        assertEquals("two", title(inFolder, 1));

        // Delete removes the file and its MediaStore row, leaving two rows in MediaStore and two
        // in the list.
        menu = menu(one, R.id.prop_delete);
        ok();
        assertTrue(menu.isFinishing());
        assertFalse(files[0].exists());
        Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(2, rows.getCount());
        Screens.list(screen, 2);

        // Deleting the same entry again, with the file gone, gives the cannot_delete toast and
        // keeps the menu open.
        menu = menu(one, R.id.prop_delete);
        ok();
        assertEquals(app.getString(R.string.cannot_delete), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void videoGoesIntoANewPlaylistOnce() throws Exception {
        Screens.videos(tmp.getRoot(), "one");
        sax_allvideo screen = Robolectric.buildActivity(sax_allvideo.class).setup().get();
        Screens.list(screen, 1).getChildAt(0).findViewById(R.id.info).performClick();
        MyMenuActivity menu = menu(Screens.next(), R.id.prop_playlist);
        IntentForResult choose = shadowOf(menu).getNextStartedActivityForResult();
        // The playlist picker must be started for result with request code 20.
        assertEquals(20, choose.requestCode);

        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class, choose.intent).setup().get();
        playlists.findViewById(R.id.new_playlist).performClick();
        IntentForResult make = shadowOf(playlists).getNextStartedActivityForResult();
        MakeMyPlaylistActivity maker = Robolectric.buildActivity(MakeMyPlaylistActivity.class, make.intent).setup().get();
        // Saving with no name gives the same empty-name toast as rename and keeps the maker open.
        maker.findViewById(R.id.button2).performClick();
        assertEquals(app.getString(R.string._playlist_empy_), ShadowToast.getTextOfLatestToast());
        assertFalse(maker.isFinishing());
        ((EditText) maker.findViewById(R.id.text1)).setText("Trips");
        maker.findViewById(R.id.button2).performClick();
        assertTrue(maker.isFinishing());
        Intent trips = shadowOf(maker).getResultIntent();
        // The maker's result is passed to the picker by hand, since the two activities were built
        // separately.
        shadowOf(playlists).receiveResult(make.intent, shadowOf(maker).getResultCode(), trips);

        AbsListView names = Screens.list(playlists, R.id.playlist_list, 1);
        // Picking Trips adds the video, returns RESULT_OK and shows the added toast; the menu then
        // closes on that result.
        names.performItemClick(names.getChildAt(0), 0, 0);
        Screens.await(playlists::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(playlists).getResultCode());
        assertEquals("one " + app.getString(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());
        shadowOf(menu).receiveResult(choose.intent, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());

        // A second picker given the same name gets playlist_exists. Adding the same video again is
        // refused with RESULT_CANCELED and the not-added toast.
        PlaylistActivity again = Robolectric.buildActivity(PlaylistActivity.class, choose.intent).setup().get();
        shadowOf(again).receiveResult(make.intent, Activity.RESULT_OK, trips);
        Screens.await(() -> app.getString(R.string.playlist_exists).equals(ShadowToast.getTextOfLatestToast()));
        names = Screens.list(again, R.id.playlist_list, 1);
        names.performItemClick(names.getChildAt(0), 0, 0);
        Screens.await(again::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("one " + app.getString(R.string.not_added_to_playlist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameAndDeleteReachTheHistoryAndThePlaylists() throws Exception {
        Screens.videos(tmp.getRoot());
        Track track = new Track();
        // Only mediaId and title are set, so the other columns are stored as null.
        track.mediaId = "5";
        track.title = "old";
        MediaDatabase.saveTrack(app, track);
        // The default playlist "" needs no playlists row for the add to succeed.
        assertTrue(MediaDatabase.addTrackToPlaylist(app, track, ""));
        MediaDatabase.renameTrack(app, track, "new");
        Uri[] tables = {MyProvider.HISTORY_URI, MyProvider.PLAYLIST_TRACKS_URI};
        for (Uri table : tables) {
            // Each table must hold exactly one row with the new title, so both copies were
            // renamed.
            assertEquals(1, app.getContentResolver().query(table, null, "title=?", new String[] {"new"}, null).getCount());
        }
        // deleteTrack must clear both tables, so each ends with no rows.
        MediaDatabase.deleteTrack(app, "5");
        for (Uri table : tables) {
            assertEquals(0, app.getContentResolver().query(table, null, null, null, null).getCount());
        }
    }
}
