/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. setViewPager adds a page
 * listener, records the current page and builds the tabs through notifyDataSetChanged. Each tab is
 * a text view with the page title, or, when the adapter implements the custom tab provider, a
 * frame that updateTabStyles fills with the provider's selected or unselected view. A page change
 * updates currentPosition, restyles all tabs, scrolls the selected tab toward the center and
 * redraws. onDraw paints dividers between tabs and an indicator bar under the current tab.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.CustomPagerSlidingTabStrip;

/**
 * 与ViewPager联动的标签栏：每页一个标签，选中页的标签下画指示线。
 * 适配器实现CustomPagerSlidingTabStrip.CustomTabProvider时由它提供选中和未选中的标签视图。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Index of the selected page; drives both tab styling and the indicator.
     */
    private int currentPosition;

    /**
     * When true, tabs split the width equally by weight; otherwise each tab wraps its content and
     * the strip can scroll.
     */
    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF06C1AE;
    private int indicatorHeight;
    private int dividerColor = 0x1A000000;
    private int dividerWidth;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF06C1AE;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * When false, the selected text tab is drawn bold whatever typefaceStyle is.
     */
    private boolean sameTabTypeface = false;
    /**
     * 0 means no resource; a selected tab with selectedTabBackground 0 falls back to
     * tabBackground.
     */
    private int tabBackground = 0;
    private int selectedTabBackground = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs are narrower, which the
        // weighted layout needs.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; this enables it so the dividers and indicator are
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // dp values converted to pixels: at density 2.0 the indicator is 4 px, dividers are 2 px
        // wide with 24 px padding, and tab padding is 32 px.
        indicatorHeight = (int) (2 * density);
        dividerWidth = (int) density;
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (16 * density);
        // 15 sp in pixels, which also follows the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Added alongside any listeners the pager already has.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centers the tab. For example, a 100 px tab at left 500 in a 400 px strip
                    // scrolls to 500 - (400 - 100) / 2 = 350; the scroll view clamps targets that
                    // fall outside its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        // Read before building so the first styling matches the pager's page.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** 页面数量或标题变化后重建标签 */
    public void notifyDataSetChanged() {
        // Cleared first so a missing pager or adapter leaves an empty strip.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab;
            if (adapter instanceof CustomPagerSlidingTabStrip.CustomTabProvider) {
                // Empty frame; updateTabStyles fills it from the provider.
                tab = new android.widget.FrameLayout(getContext());
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Padding and layout params are set only when tabs are built, which is why
            // setShouldExpand and setTabPaddingLeftRight rebuild the tabs.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            // With both background ids 0, setBackgroundResource(0) clears any background.
            int background = selected && selectedTabBackground != 0 ? selectedTabBackground : tabBackground;
            tab.setBackgroundResource(background);
            if (adapter instanceof CustomPagerSlidingTabStrip.CustomTabProvider) {
                CustomPagerSlidingTabStrip.CustomTabProvider provider = (CustomPagerSlidingTabStrip.CustomTabProvider) adapter;
                android.widget.FrameLayout frame = (android.widget.FrameLayout) tab;
                // The provider's view is requested again on every restyle, with no view to reuse,
                // and replaces the frame's previous child.
                View content = selected ? provider.getSelectTabView(i, null) : provider.getDisSelectTabView(i, null);
                frame.removeAllViews();
                frame.addView(content, new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTextColor(selected ? selectedTextColor : textColor);
                // A null typeface uses the default family in the given style.
                text.setTypeface(typeface, selected && !sameTabTypeface ? Typeface.BOLD : typefaceStyle);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        // A divider follows every tab except the last, inset dividerPadding from the top and
        // bottom.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
        }
        // Clamped so a position past the last tab marks the last tab.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        paint.setColor(indicatorColor);
        // The indicator spans the tab's full width along the strip's bottom edge.
        canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        notifyDataSetChanged();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /** 选中的标签与其他标签用相同字体（不加粗） */
    public void setSameTabTypeface(boolean same) {
        sameTabTypeface = same;
        updateTabStyles();
    }

    /**
     * Resource id; 0 removes the background from unselected tabs.
     */
    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabStyles();
    }

    public void setSelectedTabBackground(int resId) {
        selectedTabBackground = resId;
        updateTabStyles();
    }
}
