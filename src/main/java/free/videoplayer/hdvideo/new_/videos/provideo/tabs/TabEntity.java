/*
 * Holds one tab's title and its selected and unselected icon resource ids; a() returns the title,
 * b() the selected icon and c() the unselected icon.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.tabs;

public final class TabEntity implements com.flyco.tablayout.a.a {
    public String title;
    public int unselectedIcon;
    public int selectedIcon;
    /**
     * The selected icon comes before the unselected one in the parameter list, the reverse of the
     * field order.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override public final String a() {
        return title;
    }

    @Override public final int b() {
        return selectedIcon;
    }

    @Override public final int c() {
        return unselectedIcon;
    }
}
