/*
 * Base class for the video lists. onCreateView inflates the layout that getItemLayoutId picks and
 * finds its grid_view. setupList then attaches an adapter that maps each row's TITLE to R.id.title
 * and restarts the loader under loaderId, with this fragment as callbacks. Subclasses supply the
 * query through createLoader, and a tapped row is passed to openVideo.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.adapters.VideoListAdapter;

/**
 * A list of videos in the layout the settings choose; a tapped row is opened.
 */
public abstract class VideoListFragment extends VideoCursorFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must contain R.id.grid_view, or listView is null when setupList uses it.
		View view = inflater.inflate(getItemLayoutId(), container, false);
		listView = (AbsListView)view.findViewById(R.id.grid_view);
		setupList();
		return view;
	}

	protected void setupList() {
		String[] columns = {MediaStore.Video.Media.TITLE};
		int[] views = {R.id.title};

		// The adapter is attached before the loader restarts, so it exists when the loader's
		// results arrive.
		adapter = new VideoListAdapter(getActivity(), columns, views);
		listView.setAdapter(adapter);
		// restartLoader, so each new fragment runs its own query under the shared id.
		getActivity().getLoaderManager().restartLoader(loaderId, null, this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Cast of getItemAtPosition to Cursor: the returned item is the adapter's cursor
				// positioned on the tapped row, so openVideo reads that video.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				openVideo(getActivity(), cursor, position);
			}
		});
	}
}
