/*
 * Bridges the category spinner to fragment changes: each selection loads that folder's videos and
 * saves the position for CategoryFragment to restore.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.view.View;
import android.widget.AdapterView;

import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
	private final CategoryFragment categoryFragment;

	CategorySelectedListener(CategoryFragment categoryFragment) {
		this.categoryFragment = categoryFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The item is either a folder name or the "all tracks" label, which FolderVideoFragment
		// treats as no filter.
		final String category = (String)parent.getItemAtPosition(position);
		categoryFragment.replaceFragment(FolderVideoFragment.newInstance(category));
		FormatUtils.putActivityPrefInt(categoryFragment.getActivity(), "SPINNER_POSITION_CATEGORIES",
				position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
