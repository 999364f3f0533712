/*
 * Search tab. A VideoTitleAdapter feeds the autocomplete box with MediaStore videos whose title
 * contains the typed text, showing each title in R.id.title. Picking a suggestion or pressing the
 * keyboard action both call search(), which swaps in a SearchResultsFragment built from the box's
 * current text.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.adapters.VideoTitleAdapter;
import free.videoplayer.hdvideo.new_.videos.provideo.views.MyAutoCompleteTextView;

/**
 * The search tab: typing suggests matching titles, and a search lists the matching videos below.
 */
public final class SearchFragment extends BaseVideoFragment {
	private MyAutoCompleteTextView searchText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		searchText = (MyAutoCompleteTextView)view.findViewById(R.id.search_text);
		final ContentResolver resolver = getActivity().getContentResolver();
		VideoTitleAdapter adapter = new VideoTitleAdapter(getActivity(),
				new String[] {MediaStore.Video.Media.TITLE}, new int[] {R.id.title});
		// Runs for each change of the typed text. For example, "cat" becomes the pattern "%cat%",
		// and a % or _ typed by the user acts as a wildcard.
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				return resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Video.Media.TITLE + " like ?", new String[] {"%" + constraint + "%"}, null);
			}
		});
		// Gives the text placed in the box when a suggestion is picked. AutoCompleteTextView does
		// this before calling onItemClick, so search() reads the chosen title.
		adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
			@Override
			public CharSequence convertToString(Cursor cursor) {
				return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			}
		});
		searchText.setAdapter(adapter);
		searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				search();
			}
		});
		// The keyboard's search action, or enter.
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				// Returns true for every actionId, so the action is always treated as handled.
				return true;
			}
		});
		return view;
	}

	private void search() {
		// Reads the text at call time; an empty box yields a query that SearchResultsFragment
		// treats as no filter.
		replaceFragment(SearchResultsFragment.newInstance(searchText.getText().toString()));
	}
}
