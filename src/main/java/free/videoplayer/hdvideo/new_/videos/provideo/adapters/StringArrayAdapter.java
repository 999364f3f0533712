/*
 * Shows an array of strings as spinner rows, inflating a fresh row for both the closed view and
 * the drop-down list. Each row puts its string in R.id.text. When iconMode equals
 * Style.STYLE_ICON, the row also shows a folder icon in R.id.icon.
 */
package free.videoplayer.hdvideo.new_.videos.provideo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import free.videoplayer.hdvideo.new_.videos.provideo.R;

public final class StringArrayAdapter extends ArrayAdapter<String> {

    public static final class Style {
        public static final int STYLE_TEXT = 1;
        public static final int STYLE_ICON = 2;
        public static final int STYLE_BOTH = 3;

        private static final int[] values = { STYLE_TEXT, STYLE_ICON, STYLE_BOTH };
    }

    private Context context;

    private LayoutInflater inflater;

    private static int dropDownLayoutId = R.layout.string_array_dropdown_item;

    private static int itemLayoutId = R.layout.string_array_item;

    private int style;

    private final int iconMode;

    public StringArrayAdapter(Context context, String[] strings, int style, int iconMode)
    {
        super(context, itemLayoutId, strings);
        this.context = context;
        this.style = style;
        // It is iconMode, not style, that createItemView compares against the Style constants.
        this.iconMode = iconMode;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * convertView is never reused, so every call inflates a new row. The layout must contain both
     * R.id.text and R.id.icon, or the lookups return null and setText fails. Passing parent with
     * attachToRoot false applies the parent's layout params without adding the row to it.
     */
    private View createItemView(int resId, int position, ViewGroup parent)
    {
        View itemView = inflater.inflate(resId, parent, false);
        TextView text = (TextView)itemView.findViewById(R.id.text);
        ImageView imageview = (ImageView)itemView.findViewById(R.id.icon);
        text.setText(getItem(position));

        // Only STYLE_ICON sets an image. STYLE_TEXT, STYLE_BOTH or any other value leaves the icon
        // as the layout defines it.
        switch (iconMode)
        {
        case Style.STYLE_ICON:
            imageview.setImageResource(R.drawable.ic_folder_white_24dp);
            break;
        }
        return itemView;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(dropDownLayoutId, position, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(itemLayoutId, position, parent);
    }
}
