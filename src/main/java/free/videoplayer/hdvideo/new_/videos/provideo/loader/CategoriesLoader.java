package free.videoplayer.hdvideo.new_.videos.provideo.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Query to load all categories (bucket names) in the videos
 */
public final class CategoriesLoader extends AsyncTaskLoader {
    /**
     * The MediaStore query runs through this context rather than the loader's own.
     */
    final Context appContext;

    public CategoriesLoader(final Context context, Context appContext) {
		super(context);
		this.appContext = appContext;
	}

    /**
     * add the bucket name of every video to a set and return it
     */
	@Override
	public Object loadInBackground() {
		// A set keeps each bucket name once, however many videos share it; a null name is kept as
		// a single null entry.
		HashSet<String> set = new HashSet<String>();
		String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};

		Cursor cur = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		
        // A null cursor or an empty result returns an empty set.
        if (cur != null && cur.moveToFirst()) {
            do {
            	set.add(cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
        	} while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        
        return set;
	}
}
