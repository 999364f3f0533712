/*
 * Shows a spinner of sort choices from sort_array in the same layout as the category screen. A
 * selection goes through SortSelectedListener, which swaps in a SortedVideoFragment for that
 * position. The last position is saved and restored.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.adapters.StringArrayAdapter;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;

public final class SortFragment extends BaseVideoFragment {
	private Spinner sortSpinner;
	private ArrayAdapter<String> sortAdapter;
	private static final int sortLoaderId = "MainCategories".hashCode();
	private ImageView sortIcon;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.main_category, container, false);
		sortSpinner = (Spinner)view.findViewById(R.id.category_spinner);
		final String[] sortArray = getResources().getStringArray(R.array.sort_array);
		sortIcon = (ImageView)view.findViewById(R.id.filter_icon);
		sortAdapter = new StringArrayAdapter(getActivity(),
				sortArray, StringArrayAdapter.Style.STYLE_BOTH, 0);
		sortAdapter.setDropDownViewResource(R.layout.category_item);
		sortSpinner.setAdapter(sortAdapter);
		sortSpinner.setOnItemSelectedListener(new SortSelectedListener(this));

		// A saved position beyond the number of sort choices falls back to the first; setSelection
		// then fires the listener, which loads that sort.
		int i = FormatUtils.getActivityPrefInt(getActivity(), "SPINNER_POSITION_SORT");

		if (i < sortAdapter.getCount()) {
			sortSpinner.setSelection(i);
		} else {
			sortSpinner.setSelection(0);
		}
		return view;
	}
}
