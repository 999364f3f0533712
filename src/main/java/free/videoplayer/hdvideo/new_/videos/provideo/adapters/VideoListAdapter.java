/*
 * Binds rows of a MediaStore video cursor to list or grid items and handles the info and play
 * buttons on each row. bindView fills in the title, duration, file size, date and thumbnail, and
 * tags both buttons with the row's cursor position. onClick later moves the same cursor back to
 * that position to read the row again. The info button packs the row into a Track for
 * MyMenuActivity. The play button collects the tapped row and every row after it into VideoInfo
 * objects for VideoViewActivity. The cursor starts as null, so no rows appear until one is swapped
 * or changed in.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.BaseActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.MyMenuActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.app.MyApp;
import free.videoplayer.hdvideo.new_.videos.provideo.player_video.VideoViewActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.FormatUtils;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.ThumbnailCache;
import free.videoplayer.hdvideo.new_.videos.provideo.videoinfo.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public final class VideoListAdapter extends SimpleCursorAdapter implements View.OnClickListener
{
    protected LayoutInflater inflater;

    private FragmentActivity activity;

    /**
     * Taken from the application-wide MyApp instance, so thumbnails are cached across adapters.
     */
    private ThumbnailCache imageLoader;

    private int itemLayoutId = R.layout.video_list_item;

    /**
     * BaseActivity.listLayout is read once, when the adapter is created. A later change does not
     * switch the row layout of an existing adapter.
     */
    private boolean useAltLayout = 0 != BaseActivity.listLayout;

    public VideoListAdapter(FragmentActivity context, String fields[], int views[])
    {
        // The layout given to super does not decide the row layout, because newView inflates
        // itemLayoutId. That is why switching it to the grid layout here takes effect. Flags of 0
        // turn off automatic requery and content observation.
        super(context, R.layout.video_list_item, null, fields, views, 0);
        if (useAltLayout)
        {
            itemLayoutId = R.layout.video_grid_item;
        }
        activity = context;
        inflater = LayoutInflater.from(context);
        MyApp ui = MyApp.getInstance();
        imageLoader = ui.thumbnailCache;
    }

    /**
     * super.bindView first fills the views mapped from fields to views. The columns are then
     * looked up by name, so the cursor's projection must include TITLE, DATA, DURATION and
     * DATE_ADDED.
     */
    public void bindView(View view, Context context, Cursor cursor)
    {
        super.bindView(view, context, cursor);
        ImageView infoButton = (ImageView)view.findViewById(R.id.info);
        ImageButton playButton = (ImageButton)view.findViewById(R.id.play);
        TextView videoTitleTv = (TextView)view.findViewById(R.id.title);
        TextView videoTimeTv = (TextView)view.findViewById(R.id.time);
        TextView videoSizetv = (TextView)view.findViewById(R.id.size);
        TextView dateView = (TextView)view.findViewById(R.id.date);
        String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long dateAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        videoTitleTv.setText(videoTitle);
        // The tag lets onClick find this row's data even after scrolling reuses the view for
        // another row.
        infoButton.setTag(cursor.getPosition());
        infoButton.setOnClickListener(this);
        playButton.setTag(cursor.getPosition());
        playButton.setOnClickListener(this);
        File f = new File(videoPath);
        // MediaStore duration is in milliseconds. For example, 125400 ms divided by 1000 gives 125
        // seconds before formatting.
        videoTimeTv.setText(FormatUtils.formatDuration(duration / 1000L));
        // The size comes from the file on disk. File.length returns 0 when the file is missing.
        videoSizetv.setText(FormatUtils.formatSize(f.length()));
        // The null check allows for row layouts that have no R.id.date view.
        if (dateView != null)
            dateView.setText(FormatUtils.formatDate(dateAdd));
        ImageView videoThumb = (ImageView)view.findViewById(R.id.thumbnail);
        imageLoader.showCover(videoPath, videoThumb);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // With no parent given, the row root's layout_ attributes are not resolved against the
        // list.
        View view = inflater.inflate(itemLayoutId, null);
        return view;
    }

    /**
     * Dispatches on the id of the button that bindView tagged with its row position.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.info: {
            Integer posIndex = (Integer)view.getTag();
            Cursor videoCursor = getCursor();
            // Moving the shared cursor here does not disturb later rows, because the adapter
            // repositions the cursor before each bindView.
            videoCursor.moveToPosition(posIndex);

            String mediaId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
            String videoTitle = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            String bucketId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucketName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            Track track = new Track();
            track.mediaId = mediaId;
            track.bucketName = bucketName;
            track.bucketId = bucketId;
            // Same milliseconds-to-seconds conversion as in bindView. The Track keeps the duration
            // as formatted text.
            track.duration = FormatUtils.formatDuration(duration / 1000);
            track.filePath = videoPath;
            track.sourceTag = "studiovideo";
            track.dateAdded = FormatUtils.formatDate(dateAdded);
            track.title = videoTitle;

            // The cast picks putExtra(String, Parcelable), since Track is both Parcelable and
            // Serializable and the call would otherwise be ambiguous.
            Intent myIntent = new Intent(activity, MyMenuActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track).putExtra(
                    "EXTRA_IS_FAVORITE", false);
            activity.startActivity(myIntent);

            break;
        }
        case R.id.play: {
            Integer position = (Integer) view.getTag();
            final Cursor videoCursor = VideoListAdapter.this.getCursor();
            ArrayList<VideoInfo> videoFiles = new ArrayList<VideoInfo>();
            // A null cursor or an out-of-range position skips the loop, so VideoViewActivity
            // receives an empty list.
            if (videoCursor != null && videoCursor.moveToPosition(position))
            {
                // Collects from the tapped row to the end of the cursor. For example, with 10 rows
                // and a tap on position 7, rows 7, 8 and 9 give 3 videos. Earlier rows are not
                // included.
                do
                {
                    String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String mediaId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String videoTitle = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String bucketId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String bucketName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    int duration = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    VideoInfo video = new VideoInfo();
                    // VideoInfo receives the raw duration in milliseconds, unlike the formatted
                    // seconds given to Track.
                    video.duration = duration;
                    video.title = videoTitle;
                    video.path = videoPath;
                    videoFiles.add(video);
                } while (videoCursor.moveToNext());
            }
            activity.startActivity(new Intent(activity, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videoFiles));

            break;
        }
        }
    }
}
