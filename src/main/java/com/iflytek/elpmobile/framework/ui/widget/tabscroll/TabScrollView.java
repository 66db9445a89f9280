/*
 * Shows a horizontally scrolling row of tabs, each built from an IndexInfo whose result picks its
 * text and indicator color. setItems or setTabCount stores the data and the selected index, then
 * refreshTabs rebuilds every TabItemView inside the single LinearLayout child and highlights the
 * tab at selectedIndex. Clicks and selectTab move the highlight and post a Runnable that centers
 * the chosen tab. That Runnable is kept in pendingScroll so it can be replaced, re-posted on
 * attach and removed on detach. onMeasure sets tabMaxWidth, which each TabItemView reads during
 * its own measure to cap its width.
 */
package com.iflytek.elpmobile.framework.ui.widget.tabscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

import java.util.ArrayList;

public class TabScrollView extends HorizontalScrollView {

    /**
     * Only direct child of this scroll view; holds one TabItemView per IndexInfo in list order, so
     * a child's index equals its tab position.
     */
    private final LinearLayout tabContainer;
    private TabSelectionListener tabSelectionListener;
    /**
     * Replaced by reference in setItems and cleared and refilled in setTabCount, so setTabCount
     * also empties and refills any list earlier passed to setItems.
     */
    private ArrayList<IndexInfo> indexInfos;
    /**
     * Child index of the highlighted tab; when it points past the last child, refreshTabs and
     * selectTab find a null child and skip highlighting.
     */
    private int selectedIndex;
    /**
     * Last posted centering Runnable, or null once it has run; shared by scrollToTab and the
     * attach and detach callbacks.
     */
    private Runnable pendingScroll;
    /**
     * Width cap in pixels for each tab, written in onMeasure before super.onMeasure measures the
     * tabs; -1 means no cap.
     */
    private int tabMaxWidth;



    /**
     * Reads the position stored in the clicked tab, so it only works on TabItemView children; the
     * listener is told only when the selection changes, and after the highlight has moved.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TabItemView tabItemView = (TabItemView)v;
            int position = tabItemView.getPosition();
            if(position != selectedIndex){
                selectTab(position);
                if(tabSelectionListener != null){
                    tabSelectionListener.onTabSelected(position);
                }
            }
        }
    };

    public TabScrollView(Context context){
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        indexInfos = new ArrayList<IndexInfo>();
        selectedIndex = 0;
        setHorizontalScrollBarEnabled(false);

        // Width wraps the tabs so the row can grow wider than this view and scroll;
        // CENTER_HORIZONTAL centers the tabs when fillViewport stretches the container.
        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(TabSelectionListener listener){
        this.tabSelectionListener = listener;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to it show up on the next
     * refresh.
     */
    public void setItems(ArrayList<IndexInfo> indexInfos,  int selectIndex){
        this.selectedIndex = selectIndex;
        this.indexInfos = indexInfos;
        refreshTabs();
    }

    /**
     * Builds tabCount placeholder items labelled 1 to tabCount, each with result -1; for example 3
     * gives labels 1, 2 and 3, while zero or a negative count gives no tabs.
     */
    public void setTabCount(int tabCount, int selectIndex){
        this.selectedIndex = selectIndex;
        indexInfos.clear();
        for(int i = 1; i <= tabCount;i++){
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.setIndex("" + i);
            indexInfo.setResult(-1);
            indexInfos.add(indexInfo);
        }
        refreshTabs();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, fillViewport stretches the container to the view width so a few
        // tabs can be centered; otherwise the container keeps its wrapped width.
        final boolean intrinsicWidth  = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(intrinsicWidth);
        final int tabCount = tabContainer.getChildCount();
        final int oldWidth = getMeasuredWidth();
        // Limit each tab's width so that several tabs stay visible at once
        if (tabCount > 1
                && (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST)) {
            // For a width of 1000 px, three or more tabs are capped at 400 px and two tabs at 500
            // px; a single tab or an UNSPECIFIED width gets no cap.
            if (tabCount > 2) {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }

        } else {
            tabMaxWidth = -1;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // Re-centers only when an exact width changed during this pass, and only if the selected
        // child exists.
        if (intrinsicWidth && oldWidth != newWidth
                && tabContainer.getChildAt(selectedIndex) != null) {
            scrollToTab(selectedIndex);
        }

    }

    /**
     * Cancels any earlier pending centering so only the latest target is scrolled to; the offset
     * is worked out inside the Runnable, after layout has given the child its left edge and width.
     * For example a child at left 600 with width 100 in a 400 px view scrolls to 600 - 150 = 450.
     */
    private void scrollToTab(final int position) {
        final View selectedChild = tabContainer.getChildAt(position);
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                final int scrollPos = selectedChild.getLeft()
                        - (getWidth() - selectedChild.getWidth()) / 2;

                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posts again a centering that has not yet run, so it happens once the view is attached.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes the pending centering but keeps the reference, so onAttachedToWindow can post it
        // again.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    /**
     * Rebuilds all tabs from indexInfos, so every call resets each tab's view state; only the tab
     * at selectedIndex is then highlighted and centered.
     */
    private void refreshTabs(){
        tabContainer.removeAllViews();
        final int count = indexInfos.size();
        for (int i = 0; i < count; i++) {
            addTab(i, indexInfos.get(i));
        }
        TabItemView tabItemView = (TabItemView)tabContainer.getChildAt(selectedIndex);
        if(tabItemView != null){
            tabItemView.updateSelectedState(true);
            scrollToTab(selectedIndex);
        }

    }

    private void addTab(final int position, IndexInfo indexInfo) {
        TabItemView tabView = new TabItemView(getContext(), indexInfo, position);
        // Every tab shares one click listener, which reads the position stored in the tab.
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabView, lp);
    }

    /**
     * Does nothing when the position is already selected or the current selection has no child,
     * and never notifies the listener. The new position must have a child, since its view is cast
     * and updated without a check.
     */
    public void selectTab(int position){
        if(position != selectedIndex){
            TabItemView tabView = (TabItemView)tabContainer.getChildAt(selectedIndex);
            if(tabView != null){
                tabView.updateSelectedState(false);
                tabView = (TabItemView)tabContainer.getChildAt(position);
                tabView.updateSelectedState(true);
                selectedIndex = position;
                scrollToTab(selectedIndex);
            }
        }

    }

    public int getSelectedIndex(){
        return  selectedIndex;
    }

    /**
     * One tab: an inflated layout with a normal group and a select group, only one shown at a
     * time, plus an indicator colored by the item's result.
     */
    private  class TabItemView extends LinearLayout{

        private TextView selectTextView;
        private TextView normalTextView;
        private LinearLayout indicatorLayout;
        private LinearLayout normalLayout;
        private LinearLayout selectLayout;
        private Context context;
        private IndexInfo indexInfo;
        private float textSize;
        private int position = 0;
        /**
         * Color kept when the result is none of 1, 0 or -1.
         */
        private String colorHex = "#48ccb4";

        public TabItemView(Context context, IndexInfo indexInfo,int position) {
            super(context);
            this.position = position;
            this.indexInfo = indexInfo;
            this.context = context;
            initViews();
        }

        public TabItemView(Context context, AttributeSet atts){
            super(context, atts);
            this.context = context;
            initViews();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public void setPosition(int position){
            this.position = position;
        }

        public int getPosition(){
            return position;
        }

        /**
         * Swaps which group is shown; both TextViews carry the same label and color, so only the
         * group layout differs.
         */
        public void updateSelectedState(boolean selected){
            if(selected){
                normalLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
            }else {
                normalLayout.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
            }

        }

        private void initViews(){
            // Views are looked up only after inflate adds the layout to this view; indexInfo must
            // be non-null here.
            inflate(context, R.layout.view_tab_scroll_layout, this);
            setGravity(Gravity.CENTER);
            normalTextView = (TextView)findViewById(R.id.txt_title_normal);
            normalTextView.setText(indexInfo.getIndex());
            selectTextView = (TextView)findViewById(R.id.txt_title_select);
            selectTextView.setText(indexInfo.getIndex());
            textSize = normalTextView.getTextSize();
            // Each of the results 1, 0 and -1 picks its own color string, applied to both labels
            // and the indicator.
            switch (indexInfo.getResult()) {
                case 1:
                    colorHex = "#48ccb4";
                    break;
                case 0:
                    colorHex = "#fcaf5e";
                    break;
                case -1:
                    colorHex = "#fe6a60";
                    break;
            }
            normalTextView.setTextColor(Color.parseColor(colorHex));
            selectTextView.setTextColor(Color.parseColor(colorHex));
            normalLayout = (LinearLayout)findViewById(R.id.layout_normal);
            selectLayout = (LinearLayout)findViewById(R.id.layout_select);
            indicatorLayout = (LinearLayout)findViewById(R.id.layout_indicator);
            indicatorLayout.setBackgroundColor(Color.parseColor(colorHex));
            // Every tab starts unselected; refreshTabs highlights the selected one afterwards.
            updateSelectedState(false);
        }
    }

    /**
     * Called only from clicks that change the selection, with the new position.
     */
    public interface TabSelectionListener{
        public void onTabSelected(int position);
    }
}
