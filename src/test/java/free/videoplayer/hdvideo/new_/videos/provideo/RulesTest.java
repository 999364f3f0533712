/*
 * Checks small app rules at their edges: the FormatUtils text for sizes, durations and dates,
 * Track's Parcel round trip and which fields its equality uses, which StringArrayAdapter mode sets
 * the folder icon, and where a tap on MyEditText's clear icon takes effect. Each test stands
 * alone. The one that changes the global default time zone puts it back in a finally block.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.adapters.StringArrayAdapter;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;
import free.videoplayer.hdvideo.new_.videos.provideo.views.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Sizes step by 1024 with one decimal. For example, 1536 / 1024 = 1.5 gives "1.5 KB", while
     * 1023 stays in bytes, a negative value is printed as bytes, and Long.MAX_VALUE is just under
     * 8 x 1024^6 and so rounds to "8.0 EB".
     */
    @Test
    public void sizesDurationsAndDatesAtTheirEdges() {
        assertEquals(asList("-5 B", "1023 B", "1.0 KB", "1.5 KB", "1.0 MB", "1.0 GB", "8.0 EB"),
                asList(FormatUtils.formatSize(-5), FormatUtils.formatSize(1023), FormatUtils.formatSize(1024),
                        FormatUtils.formatSize(1536), FormatUtils.formatSize(1 << 20),
                        FormatUtils.formatSize(1 << 30), FormatUtils.formatSize(Long.MAX_VALUE)));
        // Durations are in seconds, shown as mm:ss below an hour and h:mm:ss from an hour up. For
        // example, 36125 = 10 h, 2 min and 5 s gives "10:02:05".
        assertEquals(asList("00:00", "00:59", "01:00", "59:59", "1:00:00", "10:02:05"),
                asList(FormatUtils.formatDuration(0), FormatUtils.formatDuration(59),
                        FormatUtils.formatDuration(60), FormatUtils.formatDuration(3599),
                        FormatUtils.formatDuration(3600), FormatUtils.formatDuration(36125)));
        // Dates take seconds since 1970, and under a non-UTC default zone the day boundaries still
        // match UTC: 86399 is the first day and 86400 the next.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            assertEquals(asList("1970-01-01", "1970-01-01", "1970-01-02"), asList(FormatUtils.formatDate(0),
                    FormatUtils.formatDate(86399), FormatUtils.formatDate(86400)));
        } finally {
            // Restoring the zone in finally keeps a failed assertion from leaking the changed
            // default into other tests.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Writes every field to a Parcel and reads it back, then pins down which fields equals and
     * hashCode compare.
     */
    @Test
    public void trackSurvivesParcelAndIsEqualByIdPathsAndTitle() {
        Track track = new Track();
        track.mediaId = "7";
        track.title = "cat";
        track.bucketId = "9";
        track.bucketName = "Holiday";
        track.sourceTag = "studiovideo";
        track.duration = "01:05";
        track.filePath = "/v/cat.mp4";
        track.dateAdded = "2020-01-02";
        track.note = null;
        // setDataPosition(0) rewinds the parcel to the start, so createFromParcel reads what was
        // just written.
        Parcel parcel = Parcel.obtain();
        track.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Track copy = Track.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // alternatePath was never set, and its null survives the round trip, unlike note.
        assertEquals(asList("7", "cat", "9", "Holiday", "studiovideo", "01:05", null, "/v/cat.mp4", "2020-01-02"),
                asList(copy.mediaId, copy.title, copy.bucketId, copy.bucketName, copy.sourceTag,
                        copy.duration, copy.alternatePath, copy.filePath, copy.dateAdded));
        // A null note comes back as the text "null".
        assertEquals("null", copy.note);

        // Duration, bucket, date and note do not count; nulls match nulls.
        copy.duration = "";
        copy.bucketName = "Work";
        // Equal tracks must give equal hash codes, so hashCode must skip the same fields that
        // equals skips.
        assertEquals(track, copy);
        assertEquals(track.hashCode(), copy.hashCode());
        // Two blank tracks are equal, so equals handles null fields on both sides.
        assertEquals(new Track(), new Track());
        // alternatePath does count, and the check runs both ways so that equals stays symmetric.
        copy.alternatePath = "/alt";
        assertNotEquals(track, copy);
        assertNotEquals(copy, track);
        // With alternatePath matching again, a different title alone still breaks equality.
        track.alternatePath = "/alt";
        copy.title = "dog";
        assertNotEquals(track, copy);
    }

    @Test
    public void onlyIconModeTwoSetsTheFolderIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // The last argument decides, not the style.
        StringArrayAdapter folders = new StringArrayAdapter(context, new String[] {"Work"},
                StringArrayAdapter.Style.STYLE_BOTH, 2);
        StringArrayAdapter sorts = new StringArrayAdapter(context, new String[] {"Title"},
                StringArrayAdapter.Style.STYLE_ICON, StringArrayAdapter.Style.STYLE_BOTH);
        // The folder row comes from getDropDownView and the sort row from getView, so both paths
        // must fill the text view.
        View folder = folders.getDropDownView(0, null, new FrameLayout(context));
        View sort = sorts.getView(0, null, new FrameLayout(context));
        assertEquals("Work", ((TextView) folder.findViewById(R.id.text)).getText().toString());
        assertEquals("Title", ((TextView) sort.findViewById(R.id.text)).getText().toString());
        Drawable icon = ((ImageView) folder.findViewById(R.id.icon)).getDrawable();
        // getCreatedFromResId shows which resource built the drawable, confirming the folder icon
        // and not just any image.
        assertEquals(R.drawable.ic_folder_white_24dp, shadowOf(icon).getCreatedFromResId());
        assertNull(((ImageView) sort.findViewById(R.id.icon)).getDrawable());
    }

    /**
     * Sends one touch at x, with y fixed at 10, and recycles the event once it has been
     * dispatched.
     */
    private static void touch(View view, int action, int x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The clear icon is the right compound drawable. An UP clears the text only if it lands
     * strictly right of the icon's left edge.
     */
    @Test
    public void clearIconTapAtTheRightEdgeClearsTheText() {
        MyEditText edit = new MyEditText(RuntimeEnvironment.getApplication());
        edit.layout(0, 0, 400, 100);
        // The icon's left edge in a 400-wide view. For example, right padding 10 and icon width 24
        // give 366, so 366 keeps the text and 367 clears it.
        int edge = 400 - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getIntrinsicWidth();
        edit.setText("cat");
        // The DOWN at 399 is inside the icon, yet an UP exactly on the edge keeps the text, so the
        // UP position alone decides.
        touch(edit, MotionEvent.ACTION_DOWN, 399);
        touch(edit, MotionEvent.ACTION_UP, edge);
        assertEquals("cat", edit.getText().toString());
        touch(edit, MotionEvent.ACTION_UP, edge + 1);
        assertEquals("", edit.getText().toString());
    }
}
