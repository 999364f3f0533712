/*
 * Lists external videos whose title contains the query passed to newInstance. setupList binds the
 * title column to a VideoListAdapter, restarts the search loader with this fragment as callbacks,
 * and opens the tapped video through openVideo.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.adapters.VideoListAdapter;

public final class SearchResultsFragment extends VideoListFragment {

	private String query;

	public static SearchResultsFragment newInstance(String query) {
		Bundle args = new Bundle();
		args.putString("EXTRA_QUERY", query);
		SearchResultsFragment fragment = new SearchResultsFragment();
		fragment.setArguments(args);
		return fragment;
	}
/**
 * Derived from a fixed string, so every search shares one loader id.
 */
protected static int searchLoaderId = "SearchMedia".hashCode();
	@Override
	protected final Loader<Cursor> createLoader() {
		final String selection;
		final String[] selectionArgs;
		// A query of "cat" selects titles LIKE "%cat%", matching it anywhere in the title. A null
		// or empty query returns all videos. Any % or _ typed by the user also works as a LIKE
		// wildcard.
		if (!TextUtils.isEmpty(query)) {
			selection = MediaStore.Video.VideoColumns.TITLE + " like ?";
			selectionArgs = new String[] {"%" + query + "%"};
		} else {
			selection = null;
			selectionArgs = null;
		}
		Log.i("getCursorLoader", String.valueOf(query));
		Log.i("getCursorLoader", String.valueOf(selection));

		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, selection, selectionArgs, null);
	}

	@Override
	protected final void setupList() {
		String[] columns = {MediaStore.Video.Media.TITLE};
		int[] views = {R.id.title};

		adapter = new VideoListAdapter(getActivity(), columns, views);
		listView.setAdapter(adapter);
		// restartLoader, unlike initLoader, drops any earlier loader with this id, so a new query
		// replaces the previous results.
		getActivity().getLoaderManager().restartLoader(searchLoaderId, null, this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter returns its cursor moved to the tapped row, which is the row
				// openVideo reads.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				openVideo(getActivity(), cursor, position);
			}
		});
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			query = args.getString("EXTRA_QUERY");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The item layout chosen by listLayout is inflated as the whole view. Each of those
		// layouts must contain a grid_view.
		View view = inflater.inflate(getItemLayoutId(), container, false);
		listView = (AbsListView)view.findViewById(R.id.grid_view);
		setupList();
		return view;
	}
}
