package free.videoplayer.hdvideo.new_.videos.provideo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint({"ValidFragment"})
public final class TextFragment extends Fragment {
    private String text;

    // text is kept in the arguments, so a fragment re-created after rotation or process restore
    // shows it again; a null value shows as empty text.
    public static TextFragment newInstance(String text) {
        TextFragment textFragment = new TextFragment();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        textFragment.setArguments(arguments);
        return textFragment;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.text = getArguments().getString("text");
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so viewGroup's layout parameters are not applied to the root.
        View inflate = layoutInflater.inflate(2131492936, null);
        ((TextView) inflate.findViewById(2131296350)).setText(this.text);
        return inflate;
    }
}
