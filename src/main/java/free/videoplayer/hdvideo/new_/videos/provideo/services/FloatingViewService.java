/*
 * Shows a draggable overlay window above other apps that plays one video from a list passed in the
 * start intent, with a seek bar, elapsed time, play/pause, close and open-in-activity buttons.
 * Each start removes any overlay already shown, inflates a new one, adds it to the window manager
 * and starts playback at the requested offset. A task posted on the VideoView refreshes the seek
 * bar and time label every 100 ms. A single tap toggles the controls, which hide again 5 seconds
 * later. Completion, close and the open button call stopSelf, and onDestroy removes the overlay.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;
import free.videoplayer.hdvideo.new_.videos.provideo.player_video.VideoViewActivity;
import free.videoplayer.hdvideo.new_.videos.provideo.text.TitleFormatter;
import free.videoplayer.hdvideo.new_.videos.provideo.videoinfo.VideoInfo;

import java.util.ArrayList;

public class FloatingViewService extends Service {
    GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * The list and index from the intent; the open button hands both back to VideoViewActivity.
     */
    ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
    GestureDetector gestureDetector;
    VideoInfo currentTrack;
    ImageView playButton;
    WindowManager windowManager;
    SeekBar seekBar;
    int videoPosition;
    /**
     * Playback offset in milliseconds from START_FROM, or -1 when that extra is absent.
     */
    int startFrom;
    View rootView;
    View controlsView;
    VideoView videoView;
    TextView timeView;
    TextView titleView;

    /**
     * Hides the controls and play button; posted 5 s after each single tap, and does nothing if
     * they are already gone.
     */
    private Runnable hideControlsTask = new Runnable() {
        public void run() {
            try {
                if (controlsView.getVisibility() == View.VISIBLE) {
                    playButton.setVisibility(View.GONE);
                    controlsView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable progressTask = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            try {
                // Removes any pending copy first, so repeated posts keep at most one queued run.
                videoView.removeCallbacks(progressTask);
                double current = (double) videoView.getCurrentPosition();
                // The seek bar is sized to the duration only after playback reports a position
                // above 0.
                if (current > 0) {
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) current);
                }

                // current is in milliseconds; e.g. 3,725,000 ms gives hours 1, a remainder of
                // 125,000 ms, min 2 and seconds 5, shown as 01:02:05.
                double sec = current % (1000 * 60 * 60);
                int min = (int) (sec / (1000 * 60));
                int seconds = (int) (sec % (1000 * 60) / 1000);

                int hours = (int) (current / (1000 * 60 * 60));
                String value;
                // Hours appear only when nonzero, e.g. 125,000 ms shows as 02:05.
                if (hours > 0) {
                    value = String.format("%02d:%02d:%02d", hours, min, seconds);

                } else {
                    value = String.format("%02d:%02d", min, seconds);
                }

                timeView.setText(value);
                // An exception thrown before this line ends the refresh chain, since the catch
                // does not repost.
                videoView.postDelayed(this, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // rootView has a parent only once addView succeeded, so there is nothing to remove
        // otherwise.
        if (rootView != null && rootView.getParent() != null)
            windowManager.removeView(rootView);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A missing EXTRA_VIDEOS, a null intent after a sticky restart or an out-of-range position
        // throws here and reaches the catch at the end, which stops the service.
        try {
            //fetch current track
            videos = (ArrayList<VideoInfo>) intent.getExtras().get("EXTRA_VIDEOS");
            videoPosition = intent.getIntExtra("EXTRA_POSITION", 0);
            currentTrack = videos.get(videoPosition);

            // -1 when START_FROM is absent.
            startFrom = intent.getExtras().getInt("START_FROM", -1);

            // A start while an overlay is showing replaces it.
            if (rootView != null && rootView.getParent() != null)
                windowManager.removeView(rootView);

            //Inflate the floating view layout we created
            rootView = LayoutInflater.from(this).inflate(R.layout.floating_video, null);

            //Add the view to the window.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            //Specify the view position
            params.gravity = Gravity.TOP;        //Initially view will be added at the top
            // Gravity TOP with y 0 pins the overlay to the top edge; the drag handler later
            // changes x and y on this same params object.
            params.x = 0;
            params.y = 0;

            // Fetched on every start before addView; the removal above only runs after an earlier
            // start has already set it.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // TYPE_PHONE draws over other apps, and FLAG_NOT_FOCUSABLE lets key input go to the
            // window behind.
            windowManager.addView(rootView, params);

            final View hiddenView = rootView.findViewById(R.id.view_pager);
            playButton = (ImageView) rootView.findViewById(R.id.progress_circular);

            titleView = (TextView) rootView.findViewById(R.id.line1);
            // The title view shows currentTrack.duration passed through TitleFormatter.format.
            titleView.setText(TitleFormatter.format(currentTrack.duration));
            timeView = (TextView) rootView.findViewById(R.id.custom);

            controlsView = rootView.findViewById(R.id.new_controller);
            seekBar = (SeekBar) rootView.findViewById(R.id.wrap_content);
            videoView = (VideoView) rootView.findViewById(R.id.radio);
            videoView.setVideoPath(currentTrack.path);
            // Playback starts, then jumps to startFrom milliseconds.
            videoView.start();
            videoView.seekTo(startFrom);
            // Starts the progress refresh loop.
            videoView.postDelayed(progressTask, 100);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows the action the next tap will take: play while paused, pause
                    // while playing.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        videoView.start();
                        playButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_pause));
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ending playback closes the overlay; onDestroy then removes the view.
                    stopSelf();
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; the setProgress calls from progressTask report
                    // fromUser as false, so they do not loop back into seeks.
                    if (videoView != null && fromUser) {
                        videoView.seekTo(progress);
                    }
                }
            });
            // Keeps the screen awake while the overlay's video view is shown.
            videoView.setKeepScreenOn(true);

            ImageView closeWindow = (ImageView) rootView.findViewById(R.id.grid_image);
            closeWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });

            ImageView openScreen = (ImageView) rootView.findViewById(R.id.rain_image);
            openScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the list, index and current millisecond position to the activity so
                    // playback continues where the overlay left off, then closes the overlay.
                    Intent intent = new Intent(FloatingViewService.this, VideoViewActivity.class);
                    // A service context needs NEW_TASK to start an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXTRA_POSITION", videoPosition);
                    intent.putExtra("EXTRA_VIDEOS", videos);
                    intent.putExtra("START_FROM", videoView.getCurrentPosition());
                    startActivity(intent);
                    stopSelf();
                }
            });

            // a single tap toggles the controls
            gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Drops any pending hide so the 5 s timer restarts from this tap.
                    controlsView.removeCallbacks(hideControlsTask);

                    // A tap shows hidden controls and hides visible ones.
                    boolean controlsHidden = controlsView.getVisibility() == View.GONE;
                    controlsView.setVisibility(controlsHidden ? View.VISIBLE : View.GONE);
                    playButton.setVisibility(controlsHidden ? View.VISIBLE : View.GONE);
                    // After a tap that hides the controls, the task still runs but finds them gone
                    // and does nothing.
                    controlsView.postDelayed(hideControlsTask, 5000);
                    return super.onSingleTapConfirmed(e);
                }
            };
            // This detector only receives events through the touch listener below.
            gestureDetector = new GestureDetector(gestureListener);

            // drag action
            rootView.findViewById(R.id.mphotoEditorView).setOnTouchListener(new View.OnTouchListener() {
                // Window position and raw pointer position captured at ACTION_DOWN; each move is
                // measured against them.
                private int downY;
                private float downRawY;
                private int downX;
                private float downRawX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each event is fed to the detector first, so single taps are recognized even
                    // though this listener consumes the events.
                    gestureDetector.onTouchEvent(event);

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //remember position pointer and old view coordinates
                            downX = params.x;
                            downY = params.y;
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //move view
                            params.x = downX + (int) (event.getRawX() - downRawX);
                            params.y = downY + (int) (event.getRawY() - downRawY);
                            windowManager.updateViewLayout(rootView, params);
                            return true;
                        case MotionEvent.ACTION_UP:
                            int xDiff = (int) (event.getRawX() - downRawX);
                            int yDiff = (int) (event.getRawY() - downRawY);

                            // Both signed deltas under 10 px, e.g. a release 3 px right and 2 px
                            // down, make the view with id view_pager visible.
                            if (xDiff < 10 && yDiff < 10 && rootView != null) {
                                hiddenView.setVisibility(View.VISIBLE);
                            }
                            return true;
                    }

                    // Other actions, such as ACTION_CANCEL, are not consumed.
                    return false;
                }
            });

        } catch (Exception e) {
            // Any failure during setup stops the service, and onDestroy removes the overlay if it
            // was added.
            stopSelf();
        }
        // After a sticky restart the system may deliver a null intent, which fails in the try
        // block and stops the service.
        return START_STICKY;
    }

}
