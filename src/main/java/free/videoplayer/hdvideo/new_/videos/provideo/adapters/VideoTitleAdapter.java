/*
 * Binds a MediaStore video cursor to rows that show only a title and a thumbnail, both in the
 * normal list and in a drop-down. Both paths go through bindTitleAndThumbnail, which needs the
 * cursor to include the TITLE and DATA columns.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.app.MyApp;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.ThumbnailCache;

public final class VideoTitleAdapter extends SimpleCursorAdapter
{
    private static int layoutId = R.layout.video_title_item;

    protected Context context;

    protected LayoutInflater inflater;

    private final ThumbnailCache imageLoader;

    public VideoTitleAdapter(Context context, String fields[], int views[])
    {
        super(context, layoutId, null, fields, views, 0);
        this.context = context;
        inflater = LayoutInflater.from(context);
        MyApp ui = MyApp.getInstance();
        imageLoader = ui.thumbnailCache;
    }

    private View bindTitleAndThumbnail(View view, Cursor cursor)
    {
        TextView videoTitleTv = (TextView) view.findViewById(R.id.title);
        ImageView videoThumb = (ImageView) view.findViewById(R.id.thumbnail);
        String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        videoTitleTv.setText(videoTitle);
        // A recycled row shows no image, rather than the previous video's thumbnail, until
        // showCover sets one.
        videoThumb.setImageBitmap(null);
        imageLoader.showCover(filePath, videoThumb);
        return view;
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
        super.bindView(view, context, cursor);
        bindTitleAndThumbnail(view, cursor);
    }

    /**
     * convertView is always replaced by a fresh inflation. For a cursor adapter, getItem returns
     * the cursor moved to that position, which is why the cast works.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        convertView = inflater.inflate(layoutId, parent, false);
        return bindTitleAndThumbnail(convertView, (Cursor)getItem(position));
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // With no parent given, the root's layout_ attributes are not resolved against the list.
        View view = inflater.inflate(layoutId, null);
        return view;
    }
}
