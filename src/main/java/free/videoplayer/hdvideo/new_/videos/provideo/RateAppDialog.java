package free.videoplayer.hdvideo.new_.videos.provideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Offers to open the app's store page, to dismiss, or to finish the owning activity. Every click
 * ends with the dialog dismissed.
 */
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
            case 2131296517:
            case 2131296335:
                Intent intent = new Intent("android.intent.action.VIEW");
                StringBuilder stringBuilder = new StringBuilder("market://details?id=");
                intent.setData(Uri.parse(stringBuilder.append(getContext().getPackageName()).toString()));
                getContext().startActivity(intent);
                break;
            case 2131296334:
                dismiss();
                break;
            case 2131296336:
                // Finishes the activity given to the constructor, not just the dialog.
                this.activity.finish();
                break;
        }
        dismiss();
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE (1) has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(2131492913);
        this.rateLayout = (LinearLayout) findViewById(2131296517);
        this.closeButton = (Button) findViewById(2131296336);
        this.dismissButton = (Button) findViewById(2131296334);
        this.rateButton = (Button) findViewById(2131296335);
        this.rateLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.dismissButton.setOnClickListener(this);
        this.rateButton.setOnClickListener(this);
    }
}
