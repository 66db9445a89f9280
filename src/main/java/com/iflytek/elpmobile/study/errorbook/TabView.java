/*
 * A centered text tab that remembers its position and switches its text color with its selected
 * state; it starts unselected.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * TabViewPager 的一个标签，选中时换色
 */
public class TabView extends TextView {

    private final int index;

    public TabView(Context context, String title, int index) {
        super(context);
        this.index = index;
        setText(title);
        setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, so passing the
        // value as sp would scale the size twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(AppResources.Dimension.px30));
        setTabSelected(false);
    }

    public int getIndex() {
        return index;
    }

    public void setTabSelected(boolean selected) {
        // Sets the selected flag and the color together so the two cannot disagree.
        setSelected(selected);
        setTextColor(getResources().getColor(selected ? AppResources.Color2.color_05c1ae : AppResources.Color2.color_a5a9af));
    }
}
