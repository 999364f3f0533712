/*
 * Shows a spinner holding an "all tracks" entry followed by the video folder names that
 * CategoriesLoader returns. Picking an entry, through CategorySelectedListener, replaces the
 * content with a FolderVideoFragment for that name. The chosen position is saved and restored on
 * the next load.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.adapters.StringArrayAdapter;
import free.videoplayer.hdvideo.new_.videos.provideo.loader.CategoriesLoader;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashSet;

public final class CategoryFragment extends BaseVideoFragment {

	/**
	 * Mode 2 shows the folder icon; the field is only given a value here.
	 */
	private int displayMode = 2;
	private HashSet<String> categories = new HashSet<String>();
	private Spinner categorySpinner;
	ImageView filterIcon;
	private ArrayAdapter<String> categoryAdapter;
	/**
	 * Derived from a fixed string, so the id is the same on every run, because String.hashCode is
	 * defined by its characters.
	 */
	private static final int categoryLoaderId = "MainCategories".hashCode();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.main_category, container, false);
		categorySpinner = (Spinner)view.findViewById(R.id.category_spinner);
		filterIcon = (ImageView)view.findViewById(R.id.filter_icon);
		if (displayMode == 2) {
			filterIcon.setVisibility(View.VISIBLE);
			filterIcon.setImageResource(R.drawable.ic_folder_white_24dp);
		}
		// forceLoad starts a fresh load even when initLoader returns an existing loader for this
		// id.
		getActivity().getLoaderManager().initLoader(categoryLoaderId, savedInstanceState,
				categoriesCallbacks).forceLoad();

		return view;
	}

	/**
	 * The callbacks object is a raw LoaderCallbacks, so onLoadFinished receives an Object and
	 * casts it.
	 */
	private LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallbacks =
			new LoaderManager.LoaderCallbacks() {
		@Override
		public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
			final Context context = getActivity().getApplicationContext();
			return new CategoriesLoader(context, context);
		}

		@Override
		public void onLoadFinished(Loader loader, Object categories) {
			HashSet<String> loadedCategories = (HashSet<String>) categories;
			// A null result leaves the spinner unchanged.
			if (loadedCategories != null) {
				CategoryFragment.this.categories = loadedCategories;
				// The default 'all tracks' item followed by the loaded categories
				ArrayList<String> defaultCategoryItems = new ArrayList<String>();
				defaultCategoryItems.add(getString(R.string.all_tracks));
				// The folders come from a HashSet, so their order in the spinner is not defined;
				// only "all tracks" has a fixed place, at index 0.
				defaultCategoryItems.addAll(loadedCategories);

				categoryAdapter = new StringArrayAdapter(getActivity(),
						defaultCategoryItems.toArray(new String[0]), StringArrayAdapter.Style.STYLE_ICON, StringArrayAdapter.Style.STYLE_ICON);
				categoryAdapter.setDropDownViewResource(R.layout.category_item);
				categorySpinner.setAdapter(categoryAdapter);
				// The listener is attached before setSelection, so restoring the position also
				// swaps in the matching folder fragment.
				categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(CategoryFragment.this));
				int i = FormatUtils.getActivityPrefInt(getActivity(),
						"SPINNER_POSITION_CATEGORIES");

				// A saved position beyond the current list falls back to the first item. For
				// example, a saved 5 with 3 items selects 0, "all tracks".
				if (i < categoryAdapter.getCount()) {
					categorySpinner.setSelection(i);
				} else {
					categorySpinner.setSelection(0);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	};
}
