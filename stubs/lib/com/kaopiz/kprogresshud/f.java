// Stand-in for KProgressHUD (com.kaopiz.kprogresshud.f), written from the app's callers: a plain
// Dialog holding a spinner ProgressBar and a text label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f {
    /** HUD style; only the spinner is used. */
    public enum b {
        a
    }

    private final Dialog dialog;
    private final TextView label;
    private b style = b.a;

    private f(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        box.addView(label);
        dialog.setContentView(box);
    }

    /** Creates a HUD for the given context. */
    public static f a(Context context) {
        return new f(context);
    }

    /** Sets the style (spinner only). */
    public f a(b style) {
        this.style = style;
        return this;
    }

    /** Sets the label text. */
    public f a(String text) {
        label.setText(text);
        return this;
    }

    /** Finishes building; returns this HUD. */
    public f a() {
        return this;
    }

    /** Shows the HUD. */
    public f b() {
        dialog.show();
        return this;
    }

    /** Dismisses the HUD. */
    public void c() {
        dialog.dismiss();
    }
}
