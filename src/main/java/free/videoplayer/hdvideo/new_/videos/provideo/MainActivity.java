/*
 * Home screen that opens the other screens. onCreate registers four buttons, and each one routes
 * to onClick, which starts the matching screen. The three tab screens also close this activity,
 * but settings leaves it on the back stack. Back never closes this screen directly: it shows a
 * RateAppDialog, and LaunchTest checks that the dialog's exit button finishes the activity.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import free.videoplayer.hdvideo.new_.videos.provideo.app.SettingsActivity;

/**
 * Home screen. Opens the tab screens and the settings; back offers to rate the app.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.all_video).setOnClickListener(this);
        findViewById(R.id.all_folder).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.videos:
                startActivity(new Intent(this, sax_main.class));
                break;
            case R.id.all_video:
                startActivity(new Intent(this, sax_allvideo.class));
                break;
            case R.id.all_folder:
                startActivity(new Intent(this, sax_allfolder.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                // return instead of break skips the finish() below, so home stays under settings
                // and back comes here again.
                return;
        }
        // The tab screens open a new home on back, so this one closes.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing this screen is left entirely to the
        // dialog.
        new RateAppDialog(this).show();
    }
}
