/*
 * Fills a horizontal strip with one equal-width TextView per page of the ViewPager's adapter,
 * titled by getPageTitle. setFillViewport makes a few tabs stretch across the full width. A
 * page-change listener recolours the tabs, and each tab's click sets the pager's current item,
 * which in turn fires that listener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs named by a ViewPager's page titles; the current page's tab is highlighted and a
 * tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#05C1AE");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabs;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Recolours the tabs whenever the page changes, whether by swipe or by tab tap. A new
        // listener is registered on each call.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Old tabs are cleared so the tab count always matches the adapter's current count.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are zero tabs, and the loop below never touches the null adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 16 dp converted by screen density. For example, density 2.0 gives 32 px.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Sets the initial highlight, because onPageSelected does not fire for the page already
        // showing.
        select(pager.getCurrentItem());
    }

    /**
     * Only the tab whose index equals position gets the selected colour. An out-of-range position
     * leaves every tab in the normal colour.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
