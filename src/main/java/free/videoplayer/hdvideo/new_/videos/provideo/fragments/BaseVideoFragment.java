/*
 * Base class for the video screens. It turns BaseActivity.listLayout into an item layout and swaps
 * fragments into the main content frame. It also opens a chosen video in one of two ways,
 * depending on BaseActivity.playInAppPlayer. For the in-app player, every row of the cursor
 * becomes a VideoInfo playlist passed to VideoViewActivity. Otherwise the chosen row is recorded
 * as a Track on a background thread, and the file is handed to an external app.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import free.videoplayer.hdvideo.new_.videos.provideo.BaseActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.player_video.VideoViewActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.SaveTrackTask;
import free.videoplayer.hdvideo.new_.videos.provideo.videoinfo.VideoInfo;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class BaseVideoFragment extends Fragment {

	protected final String tag = getClass().getSimpleName();

	/**
	 * Values 1 to 3 select the smaller layouts; for example, 2 gives video_view_item_large. Any
	 * other value, including the default 0, gives video_view_item_full.
	 */
	protected static int getItemLayoutId() {
		int layout = R.layout.video_view_item_full;
		switch (BaseActivity.listLayout) {
			case 1:
				layout = R.layout.video_view_item;
				break;
			case 2:
				layout = R.layout.video_view_item_large;
				break;
			case 3:
				layout = R.layout.video_view_item_huge;
				break;
		}
		return layout;
	}

	/**
	 * A null fragment is ignored, so nothing is replaced.
	 */
	protected final void replaceFragment(Fragment fragment) {
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction().
					replace(R.id.content_frame, fragment).commit();
		}
	}

	/**
	 * The cursor must be positioned on the chosen row when this is called. filePath is read from
	 * that row before anything moves the cursor.
	 */
	protected final void openVideo(Context context, Cursor cursor, int position) {
		String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		if (BaseActivity.playInAppPlayer) {
			VideoInfo videoInfo;
			ArrayList<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
			// Walks every row from the first, so the list keeps cursor order and position indexes
			// the same row in it. This leaves the cursor on its last row.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					videoInfo = new VideoInfo();
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
					cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
					cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
					int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
					cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
						cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
					}
					videoInfo.duration = duration;
					videoInfo.title = title;
					videoInfo.path = path;
					videoInfos.add(videoInfo);
				} while (cursor.moveToNext());
			}

			// VideoInfo is Serializable, so the whole list can travel as one extra. EXTRA_POSITION
			// tells the player which item to start with.
			Intent intent = new Intent(context, VideoViewActivity.class)
					.putExtra("EXTRA_VIDEOS", videoInfos)
					.putExtra("EXTRA_POSITION", position)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return;
		}

		// From here on the cursor has not been moved, so every column comes from the row the
		// caller chose.
		String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
		String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
		Track track = new Track();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Stored as width and height joined by an underscore, for example "1920_1080". Below
			// Jelly Bean the note is left unset.
			track.note = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_" +
					cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
		}

		// Duration is divided by 1000 before formatting. For example, 125000 becomes 125, so the
		// stored value is in milliseconds and the formatter takes seconds.
		track.duration = FormatUtils.formatDuration(duration / 1000);
		track.dateAdded = FormatUtils.formatDate(dateAdded);
		track.mediaId = mediaId;
		track.title = title;
		track.bucketName = bucketName;
		track.bucketId = bucketId;
		track.filePath = path;
		track.sourceTag = "studiovideo";
		try {
			// The save runs on its own thread, so opening the video does not wait for it. The
			// catch only covers failures to create or start that thread.
			new Thread(new SaveTrackTask(context, track)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Context appContext = getActivity();
		// Missing paths and unreadable files each end with a toast instead of an intent.
		if (TextUtils.isEmpty(filePath)) {
			Toast.makeText(appContext, R.string.video_not_found, Toast.LENGTH_SHORT).show();
			return;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			Toast.makeText(appContext, R.string.video_not_found, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!file.canRead()) {
			Toast.makeText(appContext, R.string.video_cannot_read, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type;
		// The type is guessed from the file extension; for example, a name ending in ".mp4" gives
		// "video/mp4". An unknown extension gives null, and the intent then carries a type of
		// null.
		type = URLConnection.guessContentTypeFromName(uri.toString());

		intent.setDataAndType(uri, type);
		final PackageManager packageManager = appContext.getPackageManager();
		// Checks that at least one app can handle the intent first, since starting it with no
		// handler would throw ActivityNotFoundException.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		final boolean isIntentSafe = list.size() > 0;
		if (isIntentSafe) {
			appContext.startActivity(intent);
		} else {
			Toast.makeText(appContext, R.string.video_no_app, Toast.LENGTH_SHORT).show();
		}
	}
}
