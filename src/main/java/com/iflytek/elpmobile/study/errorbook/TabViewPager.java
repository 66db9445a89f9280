/*
 * Pairs a ViewPager with a row of TabView headers built from the adapter's page titles, and keeps
 * the highlighted tab matched to the current page. The constructors inflate the layout and
 * register this view as the pager's page-change listener. setAdapter or setAdapterWithTabs then
 * binds an adapter and rebuilds the tabs. A tab tap only calls selectPage; the pager then reports
 * onPageSelected, and updateSelection moves the highlight, so taps and swipes take the same path.
 * selectedIndex and tabViews are the shared state, and every rebuild resets them.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;

public class TabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabContainer;
    /**
     * Index into tabViews of the highlighted tab. Each rebuild resets it to the tab it marks
     * selected.
     */
    private int selectedIndex = 0;
    private String[] titles;
    private ArrayList<TabView> tabViews = new ArrayList<TabView>();
    private FragmentStatePagerAdapter adapter;

    /**
     * Ignores taps on the tab that is already selected. Otherwise it only moves the pager, and the
     * highlight follows through onPageSelected.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TabView) {
                int index = ((TabView) view).getIndex();
                if (index != selectedIndex) {
                    selectPage(index);
                }
            }
        }
    };

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TabViewPager(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Empties only the list. Callers must also call tabContainer.removeAllViews, as both builders
     * do, or the old tab views stay on screen.
     */
    public void clearTabs() {

        tabViews.clear();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (adapter != null) {
            selectedIndex = 0;
            this.adapter = adapter;
            viewPager.setAdapter(adapter);
            buildTabs();
        }
    }

    public void setAdapterWithTabs(FragmentStatePagerAdapter adapter, int i) {
        if (adapter != null) {
            selectedIndex = 0;
            this.adapter = adapter;
            viewPager.setAdapter(adapter);
            buildTabsWithMargins();
        }
    }

    /**
     * Lays out tabs at a fixed width instead of weights. It needs at least one page, because
     * tabViews.get(0) throws on an empty list.
     */
    private void buildTabsWithMargins() {
        clearTabs();
        tabContainer.removeAllViews();
        int count = adapter.getCount();
        int tabwidth = (int) getResources().getDimension(AppResources.Dimension.px140);
        int tabheight = LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams params = null;
        for (int i = 0; i < count; i++) {
            params = new LinearLayout.LayoutParams(tabwidth,tabheight);
         params.setMargins((int)getResources().getDimension(AppResources.Dimension.px205), 0, (int)getResources().getDimension(AppResources.Dimension.px85), 0);
            TabView tabView = new TabView(context, (String) adapter.getPageTitle(i), i);

            // Every tab gets a left margin of px205 and a right margin of px85, except index 1,
            // which gets none. With three pages, tabs 0 and 2 are spaced out, and tab 1 sits
            // directly against tab 0's right margin.
            if(i==1){
                params.setMargins(0,0,0,0);
            }
            tabView.setOnClickListener(tabClickListener);
            tabContainer.addView(tabView, params);
            tabViews.add(tabView);
        }
        tabViews.get(0).setTabSelected(true);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Only asks the pager to change page; the tab highlight changes later, in onPageSelected.
     */
    public void selectPage(int pageIndex) {

        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
        } else {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(AppResources.Layout.tab_view_pager, this);
        viewPager = (ViewPager) findViewById(AppResources.Id.tab_view_pager);
        viewPager.setOnPageChangeListener(this);
        tabContainer = (LinearLayout) findViewById(AppResources.Id.tab_container);
    }

    /**
     * Builds one tab per adapter page. Width 0 with weight 1 makes the LinearLayout split the
     * space evenly, so three pages take a third each. One params object serves every tab because
     * it is never modified. This requires a bound adapter with at least one page.
     */
    private void buildTabs() {
        clearTabs();
        selectedIndex = Math.min(viewPager.getCurrentItem(), adapter.getCount() - 1);
        tabContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tabView = new TabView(context, (String) adapter.getPageTitle(i), i);
            tabView.setOnClickListener(tabClickListener);
            tabContainer.addView(tabView, params);
            tabViews.add(tabView);
        }
        tabViews.get(selectedIndex).setTabSelected(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The external listener is told first, before the tabs change.
     */
    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears the old highlight first, then sets the new one only if that index has a tab.
     * selectedIndex is stored either way.
     */
    private void updateSelection(int pageIndex) {
        tabViews.get(selectedIndex).setTabSelected(false);
        if (pageIndex < tabViews.size()) {
            tabViews.get(pageIndex).setTabSelected(true);
        }
        this.selectedIndex = pageIndex;
    }

    /**
     * Tabs are rebuilt from the adapter before it is notified, so their titles follow its current
     * data. buildTabs uses the adapter without a null check, so setAdapter must have run first.
     */
    public void refresh(){
        buildTabs();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
