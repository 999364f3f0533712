/*
 * Lists every MediaStore video in the order that newInstance chose by index. The index travels
 * through the fragment arguments, is read in onCreate, and is used when the loader is built.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * All videos in the order that the entry of R.array.sort_array at the given index names.
 */
public final class SortedVideoFragment extends VideoListFragment {
	/**
	 * In step with R.array.sort_array.
	 */
	private static final String[] sortOrders = {
			MediaStore.Video.Media.DATE_ADDED + " DESC",
			MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.DURATION + " DESC",
			MediaStore.Video.Media.SIZE + " DESC"};
	/**
	 * Index into sortOrders, from 0 to 3; any other value makes createLoader throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int sortOrder;

	public static SortedVideoFragment newInstance(int sortOrder) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_SORT", sortOrder);
		SortedVideoFragment fragment = new SortedVideoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final Loader<Cursor> createLoader() {
		// No selection, so every video is listed. For example, index 1 sorts by title ascending,
		// and index 0 puts the newest first.
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, sortOrders[sortOrder]);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// getArguments() is non-null only when the fragment was built through newInstance.
		sortOrder = getArguments().getInt("EXTRA_SORT");
		super.onCreate(savedInstanceState);
	}
}
