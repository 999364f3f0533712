/*
 * Holds the preference key strings used to store and read settings.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.Model;

public final class PrefKeys {

    public static String searchOrdersKey = "PREF_SEARCH_ORDERS";
    public static String lastOpenedPageKey = "PREF_LAST_OPSEN_PAGE";
}
