/*
 * Asks the user for a playlist title in a full-width window with no title bar, and hands the title
 * back to the caller. onCreate lays out the window, asks for the keyboard on the input field after
 * a short delay, and wires the save and cancel buttons. Save reads the text. An empty title shows
 * a toast and keeps the screen open; any other title is returned with RESULT_OK under
 * "EXTRA_ALBUM_TITLE", and then the screen closes. Cancel just finishes.
 */
package free.videoplayer.hdvideo.new_.videos.provideo;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakeMyPlaylistActivity extends Activity {
    private Button saveButton;
    private EditText titleInput;
    private TextView titleLabel;
    /**
     * Save handler. The text is not trimmed, so a title made only of spaces passes the empty check
     * and is returned as typed.
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String title = MakeMyPlaylistActivity.this.titleInput.getText().toString();
            if (title == null || title.length() <= 0) {
                Toast.makeText(MakeMyPlaylistActivity.this, R.string._playlist_empy_, Toast.LENGTH_LONG).show();
                return;
            }
            // RESULT_OK is the only result this screen sets; cancel leaves the default of
            // RESULT_CANCELED.
            MakeMyPlaylistActivity.this.setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", title));
            MakeMyPlaylistActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The volume keys adjust media volume while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // FEATURE_NO_TITLE must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_make_playlist);
        // Full width, with the height fitted to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.titleLabel = (TextView) findViewById(R.id.title);
        this.titleInput = (EditText) findViewById(R.id.text1);
        // The keyboard request is posted to the input field's queue to run 200 ms later, not at
        // once in onCreate.
        this.titleInput.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ((InputMethodManager) MakeMyPlaylistActivity.this.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(MakeMyPlaylistActivity.this.titleInput, 0);
            }
        }, 200);
        this.saveButton = (Button) findViewById(R.id.button2);
        this.saveButton.setOnClickListener(this.saveListener);
        ((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MakeMyPlaylistActivity.this.finish();
            }
        });
        // The heading is a format string whose argument is filled with an empty string.
        this.titleLabel.setText(String.format(getString(R.string._create_playlist_), ""));
    }
}
