/*
 * Static helpers that format byte sizes, second counts and epoch-second dates as text, wrap string
 * resources in bold tags, and read or write integer preferences.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class FormatUtils {
	/**
	 * Reads this activity's own preference file and returns 0 when the key is absent.
	 */
	public static int getActivityPrefInt(Activity activity, String key) {
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
	    return preferences.getInt(key, 0);
	}

    public static String formatSize(long size) {
        // Sizes below 1024 print as bytes, e.g. 512 B.
        if (size < 1024) return size + " B";
        // exp is the whole power of 1024, e.g. 1536 gives 1, so the prefix is K and the text is
        // 1.5 KB, using the default locale's decimal mark.
        int exp = (int) (Math.log(size) / Math.log(1024));
        String pre = "" + "KMGTPE".charAt(exp - 1);
        return String.format("%.1f %sB", size / Math.pow(1024, exp), pre);
    }

    /**
     * Converts the duration to string representation
     *
     * @param duration A duration, counted in seconds
     */
    public static String formatDuration(long duration) {
        StringBuilder t = new StringBuilder();

        // The int cast truncates values beyond int range.
        int seconds = (int) duration;

        // e.g. 3725 gives 1 hour, leaving 125, then 2 minutes and 5 seconds, shown as 1:02:05;
        // hours are not zero-padded and are left out when 0, so 125 shows as 02:05.
        int durationHours = seconds / 3600;
        seconds = seconds - (durationHours * 3600);

        int durationMinutes = seconds / 60;
        seconds = seconds - (durationMinutes * 60);

        int durationSeconds = seconds;

        if (durationHours > 0) {
            t.append(String.valueOf(durationHours));
            t.append(":");
        }

        String minString = durationMinutes < 10 ? "0" + durationMinutes : String.valueOf(durationMinutes);
        String secString = durationSeconds < 10 ? "0" + durationSeconds : String.valueOf(durationSeconds);

        t.append(minString);
        t.append(":");
        t.append(secString);

        return t.toString();
    }

    public static String formatDate(long dateMillis) {
        // The argument is multiplied by 1000, so it is read as seconds since the epoch, e.g. 86400
        // gives 1970-01-02.
        Date date = new Date(dateMillis * 1000);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // UTC keeps the printed date independent of the device time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    public static String boldString(Context context, int input) {
        // Wraps the resource string in HTML bold tags.
        return "<b>" + context.getString(input) + "</b>";
    }

    public static void putActivityPrefInt(Activity activity, String key, int prefValue) {
        // commit writes synchronously, to this activity's own file rather than the default
        // preferences.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(key, prefValue).commit();
    }

    public static void putPrefInt(Context context, String key, int prefValue) {
        // Writes to the default shared preferences, the same store PrefUtils.getPrefInt reads.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, prefValue).commit();
    }
}
