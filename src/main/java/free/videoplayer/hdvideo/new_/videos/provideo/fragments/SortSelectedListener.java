/*
 * Turns a sort spinner selection into a SortedVideoFragment and saves the position for
 * SortFragment to restore.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.view.View;
import android.widget.AdapterView;

import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

final class SortSelectedListener implements AdapterView.OnItemSelectedListener {
	private final SortFragment sortFragment;

	SortSelectedListener(SortFragment sortFragment) {
		this.sortFragment = sortFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position itself is the sort index, so reordering sort_array changes which
		// index each label sends.
		sortFragment.replaceFragment(SortedVideoFragment.newInstance(position));
		FormatUtils.putActivityPrefInt(sortFragment.getActivity(), "SPINNER_POSITION_SORT",
				position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
