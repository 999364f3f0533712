/*
 * Abstract base for lists backed by a MediaStore cursor. Subclasses supply the query in
 * createLoader. This class, as the loader callbacks, passes each loaded cursor into the adapter
 * and detaches it when the loader resets.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class VideoCursorFragment extends BaseVideoFragment
		implements LoaderManager.LoaderCallbacks {

	protected static int loaderId = 3242234;

	protected final String logTag = getClass().getSimpleName();
	protected Class<?> fragmentClass = getClass();
	protected SimpleCursorAdapter adapter;
	protected boolean autoRefresh = true;
	protected AbsListView listView;

	/**
	 * @return A new cursor loader for this fragment's videos.
	 */
	protected abstract Loader<Cursor> createLoader();

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return createLoader();
	}

	/**
	 * The callbacks are raw types, so the result arrives as an Object. A null cursor, or a missing
	 * adapter, leaves the list unchanged.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		if (adapter != null && cursor != null) {
			adapter.swapCursor((Cursor)cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			// Removes the cursor from the adapter before the loader releases it.
			adapter.swapCursor(null);
		}
	}
}
