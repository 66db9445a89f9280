/*
 * A three-column grid layout manager whose vertical scrolling can be turned off at construction
 * time.
 */
package com.iflytek.app_student.modules.punchHomework.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 打卡照片的九宫格；scrollable 为 false 时不随手指滚动（放在可滚动的页面中）
 */
public class PunchLayoutManager extends GridLayoutManager {

    private static final int SPAN_COUNT = 3;
    private final boolean scrollable;

    public PunchLayoutManager(Context context, boolean scrollable) {
        super(context, SPAN_COUNT);
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        // When scrollable is false, this returns false whatever the content size, so the grid
        // never scrolls vertically by itself.
        return scrollable && super.canScrollVertically();
    }
}
