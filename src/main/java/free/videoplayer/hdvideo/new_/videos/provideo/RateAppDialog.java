/*
 * Dialog that asks the user to rate the app, with three buttons and a tappable layout all sent to
 * one click handler. Rating opens the store page for this package through a market: URI, later
 * only closes the dialog, and exit also finishes the activity that owns it.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public final class RateAppDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public Button closeButton;
    public Button dismissButton;
    public Button rateButton;
    LinearLayout rateLayout;

    public RateAppDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.rate_layout:
            case R.id.rate_now:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI is built from the running package name. If no installed app handles
                // market: URIs, startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                getContext().startActivity(intent);
                break;
            case R.id.rate_later:
                dismiss();
                break;
            case R.id.rate_exit:
                this.activity.finish();
                break;
        }
        // Runs after every branch, so any click closes the dialog.
        dismiss();
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        this.rateLayout = (LinearLayout) findViewById(R.id.rate_layout);
        this.closeButton = (Button) findViewById(R.id.rate_exit);
        this.dismissButton = (Button) findViewById(R.id.rate_later);
        this.rateButton = (Button) findViewById(R.id.rate_now);
        this.rateLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.dismissButton.setOnClickListener(this);
        this.rateButton.setOnClickListener(this);
    }
}
