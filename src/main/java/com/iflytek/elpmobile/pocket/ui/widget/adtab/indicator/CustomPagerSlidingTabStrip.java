/*
 * Subclass of PagerSlidingTabStrip that only passes its constructors through and declares
 * CustomTabProvider, an interface through which an adapter supplies its own tab views.
 */
package com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

/**
 * 标签视图由适配器提供的标签栏
 */
public class CustomPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /** 由ViewPager的适配器实现，分别给出选中和未选中时的标签视图 */
    public interface CustomTabProvider {
        /**
         * Returns the view for the tab at position in its selected state; getDisSelectTabView
         * gives the unselected one.
         */
        View getSelectTabView(int position, View convertView);

        View getDisSelectTabView(int position, View convertView);
    }

    public CustomPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
