/*
 * Full-screen player over a list of VideoInfo passed in the intent. play() shows the current
 * entry's title, sets its path, seeks and starts. The seek target is START_FROM when that is 0 or
 * more, and otherwise the position PrefUtils saved for that path. savePosition records the current
 * time on pause and at completion. After completion, the next entry plays if
 * BaseActivity.playNextVideo is set and one remains; otherwise the screen closes. The popup button
 * hands the list, index and current time to FloatingViewService.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.player_video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import free.videoplayer.hdvideo.new_.videos.provideo.BaseActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.services.FloatingViewService;
import free.videoplayer.hdvideo.new_.videos.provideo.utils.PrefUtils;
import free.videoplayer.hdvideo.new_.videos.provideo.videoinfo.VideoInfo;

import java.util.ArrayList;

/**
 * The app's player. Plays EXTRA_VIDEOS from EXTRA_POSITION; the position in a video is kept when
 * the screen pauses and the video resumes there unless START_FROM is given.
 */
public class VideoViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    private ArrayList<VideoInfo> videos;
    private int position;
    private VideoView videoView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_view);
        Intent intent = getIntent();
        // Callers must pass EXTRA_VIDEOS as a serializable ArrayList of VideoInfo; play() indexes
        // it straight away.
        this.videos = (ArrayList<VideoInfo>) intent.getSerializableExtra("EXTRA_VIDEOS");
        this.position = intent.getIntExtra("EXTRA_POSITION", 0);
        this.titleView = (TextView) findViewById(R.id.title);
        this.videoView = (VideoView) findViewById(R.id.video_view);
        this.videoView.setMediaController(new MediaController(this));
        this.videoView.setOnCompletionListener(this);
        findViewById(R.id.popup).setOnClickListener(this);
        // -1 stands for no explicit start, so play() falls back to the saved position.
        play(intent.getIntExtra("START_FROM", -1));
    }

    private void play(int startFrom) {
        VideoInfo video = this.videos.get(this.position);
        this.titleView.setText(video.title);
        this.videoView.setVideoPath(video.path);
        // For example, START_FROM 12000 seeks to 12 seconds; -1 uses the value PrefUtils holds
        // under video.path.
        this.videoView.seekTo(startFrom >= 0 ? startFrom : PrefUtils.getPrefInt(this, video.path));
        this.videoView.start();
    }

    private void savePosition() {
        VideoInfo video = this.videos.get(this.position);
        // The time goes into the VideoInfo's count first, and PrefUtils then stores that entry.
        video.count = this.videoView.getCurrentPosition();
        PrefUtils.putPrefEntry(this, video);
    }

    @Override
    protected void onPause() {
        super.onPause();
        savePosition();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A video watched to the end starts from the beginning next time.
        this.videoView.seekTo(0);
        // Runs after the seek to 0, so the stored position for a finished video is its start.
        savePosition();
        // For example, with three videos at position 2, the check 3 < 3 fails, so the screen
        // closes instead of playing on.
        if (BaseActivity.playNextVideo && this.position + 1 < this.videos.size()) {
            this.position++;
            play(-1);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Sends the same extras this activity reads, with START_FROM set to the current time, so
        // playback continues from there.
        startService(new Intent(this, FloatingViewService.class)
                .putExtra("EXTRA_VIDEOS", this.videos)
                .putExtra("EXTRA_POSITION", this.position)
                .putExtra("START_FROM", this.videoView.getCurrentPosition()));
        // Finishing runs onPause, which saves the position as well.
        finish();
    }
}
