/*
 * Shows one folder's videos under a heading, with a close button. onCreate reads the Track from
 * the "EXTRA_TRACK" extra, puts its title in the header, and adds a FolderVideoFragment built from
 * the track's mediaId into tracks_container. Tapping close finishes the screen. The menu screen
 * launches it with a bucket name in both mediaId and title.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.Model.Track;
import free.videoplayer.hdvideo.new_.videos.provideo.fragments.FolderVideoFragment;

public class CatefactActivity extends BaseActivity implements View.OnClickListener{

    private ImageView closeButton;
    private Intent intent;
    private Track track;
    private TextView titleView;

    @Override
    public void onClick(View v){
        if (v.getId() == R.id.close){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.track_collection_activity);
        this.intent = getIntent();
        // The extra is required: without it track is null, and reading its title below throws a
        // NullPointerException.
        this.track = (Track) this.intent.getParcelableExtra("EXTRA_TRACK");
        this.titleView = (TextView) findViewById(R.id.title);
        this.closeButton = (ImageView) findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);
        this.titleView.setText(this.track.title);
        FolderVideoFragment videos = FolderVideoFragment.newInstance(this.track.mediaId);
        getSupportFragmentManager().beginTransaction().add(R.id.tracks_container, videos).commit();
    }
}
