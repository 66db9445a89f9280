/*
 * Horizontal tab bar. setTabs rebuilds one TabItemView child per AppTabInfo, each given equal
 * width through weight 1, and a shared click listener turns taps into selection changes.
 * selectedIndex is the state that all selection methods share: it starts at -1 (none), and
 * selectDefaultTab, selectTab and setTabs restyle children by that index. Clicks are ignored until
 * setTabClickEnabled(true). The listener hears only taps on a tab other than the current one. Each
 * tab styles itself from its AppTabInfo and prefers the drawables that object supplies for the
 * icon.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.bean.AppTabInfo;

import java.util.List;

public class FragmentTabWidget extends LinearLayout {
    /**
     * Shared by every tab. The cast holds because only addTab attaches this listener, always to a
     * TabItemView. Tapping the current tab does nothing; otherwise selectTab runs first and the
     * listener then gets the tapped index.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tabClickEnabled) {//点击tab可用
                TabItemView tabItem = (TabItemView) (v);
                int index = tabItem.getIndex();
                if (index != selectedIndex) {
                    selectTab(tabItem.getIndex());
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(index);
                    }
                }
            }
        }

    };
    //判断点击tab是否可用
    private boolean tabClickEnabled = false;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * -1 means no tab is selected. ViewGroup.getChildAt returns null for -1 or any out-of-range
     * index, which is why every use below checks for null.
     */
    private int selectedIndex = -1;

    public FragmentTabWidget(Context context) {
        this(context, null);
    }

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // The bar fills its parent in both dimensions; a parent that adds this view with its own
        // params replaces these.
        ViewGroup.LayoutParams wrapContent = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(wrapContent);
    }

    public void setTabClickEnabled(boolean tabClickEnabled) {
        this.tabClickEnabled = tabClickEnabled;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Selects the child at index 1, which is the second tab, not the first. With fewer than two
     * children getChildAt returns null and nothing changes. It neither unstyles another tab nor
     * notifies the listener.
     */
    public void selectDefaultTab() {
        TabItemView item = (TabItemView) getChildAt(1);
        if (item != null) {
            item.setSelectedStatus(true);
            selectedIndex = 1;
        }
    }


    /**
     * Only resets the index and restyles no child, so a later setTabs highlights nothing.
     */
    public void clearSelection() {
        this.selectedIndex = -1;
    }

    /**
     * 选中选项卡
     *
     * @param index int 第几个选项卡
     */
    public void selectTab(int index) {
        // Acts only while a current tab exists: it unstyles that tab, styles the new one, and
        // records index. When selectedIndex is -1, getChildAt returns null and the call changes
        // nothing, so the first selection goes through selectDefaultTab. Example: with 1 selected,
        // selectTab(3) unstyles child 1, styles child 3, and sets selectedIndex to 3. If index has
        // no child, the old tab is still unstyled and the out-of-range index is stored.
        if (index != selectedIndex) {
            TabItemView item = (TabItemView) getChildAt(selectedIndex);
            if (item != null) {
                item.setSelectedStatus(false);

                item = (TabItemView) getChildAt(index);
                if (item != null) {
                    item.setSelectedStatus(true);
                }

                selectedIndex = index;
            }
        }
    }

    /**
     * 添加选项卡
     *
     * @param index   int 第几个选项卡
     * @param tabInfo AppTabInfo 选项卡数据
     */
    public void addTab(int index, AppTabInfo tabInfo) {
        // index becomes the tab's own index, which a click reports. addView always appends, so
        // callers keep index equal to the child position, as setTabs does. Width 0 with weight 1
        // splits the width equally; four tabs each get a quarter.
        TabItemView tabItem = new TabItemView(getContext(), tabInfo, index);
        tabItem.setFocusable(true);
        tabItem.setOnClickListener(tabClickListener);
        addView(tabItem, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setTabs(List<AppTabInfo> tabInfos) {
        // Clears and rebuilds the children. selectedIndex survives, so the previously selected
        // position is highlighted again on the new tabs if a child still exists there. tabInfos
        // must be non-null.
        this.removeAllViews();
        int tabCount = tabInfos.size();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, tabInfos.get(i));
        }
        TabItemView item = (TabItemView) getChildAt(selectedIndex);
        if (item != null) {
            item.setSelectedStatus(true);
        }
    }


    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    private class TabItemView extends LinearLayout {
        private Context mContext;
        private TextView mTxtTitle;
        private ImageView mImgIcon;
        private AppTabInfo mInfo;
        private int mIndex = 0;

        public TabItemView(Context paramContext, AttributeSet paramAttributeSet) {
            super(paramContext, paramAttributeSet);
            this.mContext = paramContext;
            initialize();
        }

        /**
         * mInfo must be set before initialize runs, because initialize reads the tab name and
         * drawables from it.
         */
        public TabItemView(Context paramContext, AppTabInfo paramAppTabInfo, int paramInt) {
            super(paramContext);
            this.mIndex = paramInt;
            this.mInfo = paramAppTabInfo;
            this.mContext = paramContext;
            initialize();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getIndex() {
            return this.mIndex;
        }

        public void setIndex(int paramInt) {
            this.mIndex = paramInt;
        }

        /**
         * Selected tabs get the highlight title color and the selected drawable; unselected tabs
         * get the normal color and drawable. When the matching drawable in mInfo is null, loadIcon
         * is called instead of setting an image.
         */
        public void setSelectedStatus(boolean paramBoolean) {
            if (paramBoolean) {
                this.mTxtTitle.setTextColor(Color.parseColor("#00B4FF"));
                if (this.mInfo.getSelecteddrawable() == null) {
                    loadIcon(true);
                } else {
                    this.mImgIcon.setImageDrawable(this.mInfo.getSelecteddrawable());
                }
            } else {
                this.mTxtTitle.setTextColor(Color.parseColor("#222222"));
                if (this.mInfo.getNorDrawable() == null) {
                    loadIcon(false);
                } else {
                    this.mImgIcon.setImageDrawable(this.mInfo.getNorDrawable());
                }
            }
        }

        /**
         * 加载图片
         *
         * @param selected 判断选中或未选中，加载相应的图片
         */
        private void loadIcon(boolean selected) {
            String url = "";
            if (selected) {
                url = this.mInfo.getSelecteddrawableurl();
            } else {
                url = this.mInfo.getNorDrawableUrl();
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }


        /**
         * Inflates the tab layout into this view, then binds the title from mInfo. It starts in
         * the unselected look; the selected look comes only from setSelectedStatus.
         */
        private void initialize() {
            View view = View.inflate(this.getContext(), AppResources.
                    layout.stu_widget_home_tab_item, this);
            this.mTxtTitle = (TextView) view.findViewById(AppResources.id.tab_item_text);
            this.mImgIcon = (ImageView) view.findViewById(AppResources.id.tab_item_top_img);
            this.mTxtTitle.setText(this.mInfo.getTabName());
            if (this.mInfo.getNorDrawable() == null) {
                loadIcon(false);
                if (mInfo.getSelecteddrawable() == null) {
                    loadIcon(true);
                }
            } else {
                this.mImgIcon.setImageDrawable(this.mInfo.getNorDrawable());
            }
        }
    }
}
