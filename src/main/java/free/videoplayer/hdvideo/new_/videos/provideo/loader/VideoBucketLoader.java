/*
 * Declares a final class with no fields, methods or constructors.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.loader;

public final class VideoBucketLoader {
}
