package free.videoplayer.hdvideo.new_.videos.provideo.text;

import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

public final class TitleFormatter {
    /**
     * Gives a duration in milliseconds as FormatUtils.formatDuration text, e.g. 65000 gives "01:05".
     */
    public static String format(int msDuration) {
        return FormatUtils.formatDuration(msDuration / 1000);
    }
}
