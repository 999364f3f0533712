/*
 * Lists videos from external storage whose folder display name matches the name passed to
 * newInstance. The "all tracks" label means no filter is applied.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import free.videoplayer.hdvideo.new_.videos.provideo.R;

public final class FolderVideoFragment extends VideoListFragment {
	private String folderName;
	private String allFoldersLabel;
	public static FolderVideoFragment newInstance(String folderName) {
		Bundle args = new Bundle();
		args.putString("EXTRA_ID", folderName);
		FolderVideoFragment fragment = new FolderVideoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final Loader<Cursor> createLoader() {
		final String selection;
		final String[] selectionArgs;
		// Comparing against the "all tracks" label: a match queries every external video, and any
		// other name binds it as a parameter for BUCKET_DISPLAY_NAME. Both fields are set in
		// onCreate, so the loader must be created after it.
		if (!allFoldersLabel.equals(folderName)) {
				selection = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " = ?";
				selectionArgs = new String[] {folderName};
		} else {
			selection = null;
			selectionArgs = null;
		}

		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, selection, selectionArgs, null);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		folderName = args.getString("EXTRA_ID");
		allFoldersLabel = getString(R.string.all_tracks);
		super.onCreate(savedInstanceState);
	}
}
