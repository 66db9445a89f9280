/*
 * GridLayoutManager whose vertical scrolling stays off until setScrollEnabled(true); once enabled,
 * it still needs the base class to allow vertical scrolling, which depends on orientation.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭竖向滚动的GridLayoutManager，默认不滚动
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = false;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
