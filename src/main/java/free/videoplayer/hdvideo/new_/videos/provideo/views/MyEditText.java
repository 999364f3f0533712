/*
 * Plain text field with the same clear icon behaviour: a touch lifted over the right-hand icon
 * empties the text. Each constructor loads the icon after the superclass has applied XML
 * attributes, then setupClearIcon positions it and attaches the listener.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import free.videoplayer.hdvideo.new_.videos.provideo.R;

public class MyEditText extends EditText {
    private Drawable clearIcon;

    public MyEditText(Context context) {
        super(context);
        clearIcon = getResources().getDrawable(R.drawable.ic_action_clear);
        setupClearIcon();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_action_clear);
        setupClearIcon();
    }


    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = getResources().getDrawable(R.drawable.ic_action_clear);
        setupClearIcon();
    }

    /**
     * Any later setOnTouchListener call replaces this listener and with it the clearing.
     */
    private void setupClearIcon() {
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Only the right slot is replaced; left, top and bottom drawables set earlier are kept.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearIcon,
                getCompoundDrawables()[3]);
        // Clears the text when the right-hand icon is tapped.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(
                    final View v,
                    final MotionEvent event) {
                MyEditText myEditText = MyEditText.this;
                // Once the right drawable has been removed, taps never clear the text.
                if (myEditText.getCompoundDrawables()[2] == null)
                    return false;
                // Only the lift is checked, so one tap clears once rather than on the press and on
                // every move.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > myEditText.getWidth() - myEditText.getPaddingRight() - clearIcon.getIntrinsicWidth())
                    myEditText.setText("");
                return false;
            }
        });
    }
}
