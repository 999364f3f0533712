/*
 * A video's details as carried in the playlist extra; openVideo fills only title, path and
 * duration.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.videoinfo;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class VideoInfo implements Serializable {
	public String title = "";

	private int position = 0;

	public String path = "";
	public int duration = 0;
	/**
	 * Bitmap is not Serializable, so serializing this object works only while this field is null.
	 * No code in the class sets it.
	 */
	private Bitmap thumbnail = null;
	public int count = 0;
	private String thumbPath = null;
	private String bucketName = "";
	private String bucketId = "";
	private String dateText = "";
	private String resolution = "";
	private long dateAdded = 0;
}
