/*
 * Checks the video list screens against three small MP4 files in two folders. It covers sort order
 * and its restore, folder filtering, search suggestions and results, row details, the layout
 * setting's switch to a grid, and tab switching. Loaders fill the adapters off the main thread, so
 * each test polls with waitFor. list and listed read titles from whichever fragment sits in
 * content_frame, and shown looks up the fragment in a given container. The @Before method writes
 * all three files before install is called on the folder.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.app.SettingsActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.CategoryFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.SearchFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.SearchResultsFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.SortFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.SortedVideoFragment;
import free.videoplayer.hdvideo.new_.videos.provideo.host.MediaStoreStandIn;
import free.videoplayer.hdvideo.new_.videos.provideo.views.MyAutoCompleteTextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void videos() throws Exception {
        // Newest first: cat; largest first: dog, wildcat, cat; by title: cat, dog, wildcat.
        video("Holiday/cat.mp4", 2048, 65, 18263);
        video("Holiday/dog.mp4", 4096, 0, 18000);
        video("Work/wildcat.mp4", 3072, 0, 18000);
        MediaStoreStandIn.install(folder.getRoot());
    }

    /** An MP4 whose moov/mvhd box gives the duration, dated the given day since 1970. */
    private void video(String path, int size, int seconds, long day) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        // The buffer is zero-filled up to size, so the file has exactly that length and the header
        // ints sit at its start. The last int written is the seconds value.
        Files.write(file.toPath(), ByteBuffer.allocate(size).putInt(36).putInt(0x6D6F6F76).putInt(28)
                .putInt(0x6D766864).putInt(0).putInt(0).putInt(0).putInt(1).putInt(seconds).array());
        // The day count times 86,400,000 ms per day becomes the file's modified time, which the
        // rows show as their date.
        file.setLastModified(day * 86400000L);
    }

    /** Runs posted work until the app shows the expected value (loaders run on other threads). */
    private static <T> void waitFor(T expected, Supplier<T> actual) throws InterruptedException {
        // Gives up after 200 tries of about 40 ms each. The final assertEquals then fails showing
        // the expected and last values.
        for (int i = 0; i < 200 && !expected.equals(actual.get()); i++) {
            // idleFor advances the main looper's clock so delayed posts run, and the sleep gives
            // loader threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(expected, actual.get());
    }

    /**
     * Reads the title column from each cursor row. A null adapter gives an empty list, so waitFor
     * keeps polling.
     */
    private static List<String> titles(Adapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            titles.add(row.getString(row.getColumnIndex("title")));
        }
        return titles;
    }

    private static AbsListView list(FragmentActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Null while the fragment or its view does not exist yet, so polling callers treat the
        // screen as not ready.
        return shown == null || shown.getView() == null ? null
                : (AbsListView) shown.getView().findViewById(R.id.grid_view);
    }

    private static List<String> listed(FragmentActivity activity) {
        AbsListView list = list(activity);
        return titles(list == null ? null : list.getAdapter());
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, int id, Class<T> type) {
        // type.cast throws if the container holds another fragment class, so a wrong screen fails
        // the test.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(id));
    }

    /**
     * The spinner entries match sort_array. Picking entry 3 reorders the list largest first, and a
     * new screen selects 3 again, so the choice is stored.
     */
    @Test
    public void sortChoiceListsVideosInThatOrderAndIsRemembered() throws Exception {
        sax_allvideo screen = Robolectric.buildActivity(sax_allvideo.class).setup().get();
        Spinner spinner = shown(screen, R.id.container, SortFragment.class).getView()
                .findViewById(R.id.category_spinner);
        String[] orders = screen.getResources().getStringArray(R.array.sort_array);
        assertEquals(orders.length, spinner.getCount());
        for (int i = 0; i < orders.length; i++) {
            assertEquals(orders[i], spinner.getItemAtPosition(i));
        }
        // Before any choice, the list is in title order.
        waitFor(asList("cat", "dog", "wildcat"), () -> listed(screen));
        spinner.setSelection(3);
        waitFor(asList("dog", "wildcat", "cat"), () -> listed(screen));
        assertTrue(shown(screen, R.id.content_frame, Fragment.class) instanceof SortedVideoFragment);

        // A fresh activity must read the stored choice back.
        sax_allvideo again = Robolectric.buildActivity(sax_allvideo.class).setup().get();
        Spinner restored = shown(again, R.id.container, SortFragment.class).getView()
                .findViewById(R.id.category_spinner);
        assertEquals(3, restored.getSelectedItemPosition());
    }

    /**
     * The folder spinner shows all_tracks first, then one entry per folder in no fixed order. So
     * the set is compared and the Work entry is found by its value.
     */
    @Test
    public void folderChoiceListsOnlyItsVideos() throws Exception {
        sax_allfolder screen = Robolectric.buildActivity(sax_allfolder.class).setup().get();
        Spinner spinner = shown(screen, R.id.container, CategoryFragment.class).getView()
                .findViewById(R.id.category_spinner);
        waitFor(3, spinner::getCount);
        assertEquals(screen.getString(R.string.all_tracks), spinner.getItemAtPosition(0));
        assertEquals(new HashSet<>(asList("Holiday", "Work")),
                new HashSet<>(asList(spinner.getItemAtPosition(1), spinner.getItemAtPosition(2))));
        waitFor(asList("cat", "dog", "wildcat"), () -> listed(screen));
        // Work sits at 1 or 2, and only wildcat is in Work.
        spinner.setSelection(spinner.getItemAtPosition(1).equals("Work") ? 1 : 2);
        waitFor(asList("wildcat"), () -> listed(screen));
    }

    /**
     * Tab 2 opens search. Typing "cat" suggests cat and wildcat, and the search action lists the
     * same two in SearchResultsFragment.
     */
    @Test
    public void searchSuggestsAndListsMatchingVideos() throws Exception {
        sax_main screen = Robolectric.buildActivity(sax_main.class).setup().get();
        ((ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // Idling commits the tab's fragment transaction before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MyAutoCompleteTextView search = shown(screen, R.id.container, SearchFragment.class).getView()
                .findViewById(R.id.search_text);
        search.setText("cat");
        waitFor(asList("cat", "wildcat"), () -> titles(search.getAdapter()));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(asList("cat", "wildcat"), () -> listed(screen));
        assertTrue(shown(screen, R.id.content_frame, Fragment.class) instanceof SearchResultsFragment);
    }

    /**
     * Waits for all three rows and checks the list widget class, then builds row 0, which is cat
     * in title order, straight from the adapter.
     */
    private static View firstRow(FragmentActivity activity, Class<?> listType) throws Exception {
        waitFor(3, () -> listed(activity).size());
        AbsListView list = list(activity);
        assertEquals(listType, list.getClass());
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsItsDetailsAndLayoutSettingSwitchesToGrid() throws Exception {
        View row = firstRow(Robolectric.buildActivity(sax_allvideo.class).setup().get(), ListView.class);
        // 2048 bytes shows as "2.0 KB" and 65 s as "01:05".
        assertEquals(asList("cat", "01:05", "2.0 KB", "2020-01-02"), asList(text(row, R.id.title),
                text(row, R.id.time), text(row, R.id.size), text(row, R.id.date)));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference layout = (ListPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("layout");
        // Calls the change listener directly with "1". A true return means the value is accepted,
        // and the summary becomes "Grid".
        assertTrue(layout.getOnPreferenceChangeListener().onPreferenceChange(layout, "1"));
        assertEquals("Grid", layout.getSummary());

        row = firstRow(Robolectric.buildActivity(sax_allvideo.class).setup().get(), GridView.class);
        assertEquals(asList("cat", "01:05", "2.0 KB"),
                asList(text(row, R.id.title), text(row, R.id.time), text(row, R.id.size)));
        // Grid rows have no date view at all.
        assertNull(row.findViewById(R.id.date));
    }

    @Test
    public void tabsShowSortFolderAndSearch() {
        sax_main screen = Robolectric.buildActivity(sax_main.class).setup().get();
        ViewGroup tabs = screen.findViewById(R.id.tab_layout);
        Class<?>[] screens = {SortFragment.class, CategoryFragment.class, SearchFragment.class};
        assertEquals(SortFragment.class, shown(screen, R.id.container, Fragment.class).getClass());
        // Tabs are clicked in the order 1, 2, 0, so each click changes the shown fragment and the
        // last one returns to sort. Each tab's index is also its index in screens.
        for (int tab : new int[] {1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[tab], shown(screen, R.id.container, Fragment.class).getClass());
        }
    }
}
