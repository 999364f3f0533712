/*
 * Splash screen that plays one animation on the title and logo, then after about three seconds
 * opens MainActivity and finishes itself, so back does not return here.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash extends AppCompatActivity {
    private TextView titleText;
    private ImageView logoImage;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN hides the status bar during the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        this.titleText = (TextView) findViewById(R.id.splash_title);
        this.logoImage = (ImageView) findViewById(R.id.splash_logo);
        // One Animation object drives both views, so they move in step.
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
        this.titleText.startAnimation(loadAnimation);
        this.logoImage.startAnimation(loadAnimation);
        final Intent intent = new Intent(this, MainActivity.class);
        // The wait runs on a plain thread so the UI thread stays free to animate; the finally
        // block opens MainActivity even if the sleep is interrupted.
        new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Splash.this.startActivity(intent);
                    Splash.this.finish();
                }
            }
        }.start();
    }
}
