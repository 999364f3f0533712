/*
 * Autocomplete text field with a clear icon at its right end that empties the text when a touch
 * lifts over it. Every constructor calls the superclass first, so drawables from XML attributes
 * already exist, then loads the icon and calls setupClearIcon to place it and attach the touch
 * listener.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;

public class MyAutoCompleteTextView extends AutoCompleteTextView {
    private Drawable clearIcon;

    public MyAutoCompleteTextView(Context context) {
        super(context);
        clearIcon = getResources().getDrawable(R.drawable.ic_action_clear);
        setupClearIcon();
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_action_clear);
        setupClearIcon();
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = getResources().getDrawable(R.drawable.ic_action_clear);
        setupClearIcon();
    }

    private void setupClearIcon() {
        // setCompoundDrawables uses the drawable's current bounds, so they are set to the
        // intrinsic size first or the icon would have no area.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearIcon,
                getCompoundDrawables()[3]);
        // Clears the text when the right-hand icon is tapped.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(
                    final View v,
                    final MotionEvent event) {
                MyAutoCompleteTextView autoComplete = MyAutoCompleteTextView.this;
                if (autoComplete.getCompoundDrawables()[2] == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // The hit zone is one icon width left of the right padding: with width 500,
                // padding 16 and icon 48, only x above 436 clears.
                if (event.getX() > autoComplete.getWidth() - autoComplete.getPaddingRight() - clearIcon.getIntrinsicWidth())
                    autoComplete.setText("");
                // Returning false lets the widget's own touch handling, like cursor placement,
                // still run.
                return false;
            }
        });
    }
}
