// Stand-in for FlycoTabLayout's CommonTabLayout, written from the app's callers: a horizontal row of
// tabs (icon + title); tapping a tab that is not current makes it current and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.a.a;
import com.flyco.tablayout.a.b;

import java.util.ArrayList;

/**
 * Builds one equal-width tab with an icon over a title for each entry, and tells the listener when
 * a tab other than the current one is tapped.
 */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<ImageView> icons = new ArrayList<>();
    private ArrayList<a> tabs = new ArrayList<>();
    private int currentTab;
    private b listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per entry; tab 0 starts as the current tab. */
    public void setTabData(ArrayList<a> tabData) {
        tabs = tabData;
        currentTab = 0;
        for (int i = 0; i < tabData.size(); i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setText(tabData.get(i).a());
            title.setGravity(Gravity.CENTER);
            tab.addView(icon);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            icons.add(icon);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateIcons();
    }

    public void setOnTabSelectListener(b listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void select(int index) {
        // Tapping the current tab again does nothing in this stub, whereas the library reports it
        // to the listener as a reselect.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        updateIcons();
        listener.a(index);
    }

    private void updateIcons() {
        for (int i = 0; i < icons.size(); i++) {
            icons.get(i).setImageResource(i == currentTab ? tabs.get(i).b() : tabs.get(i).c());
        }
    }
}
