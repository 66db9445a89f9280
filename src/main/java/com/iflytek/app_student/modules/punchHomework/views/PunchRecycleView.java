/*
 * A horizontal RecyclerView that snaps one item at a time through a PagerSnapHelper and reports
 * the page that settles. When scrolling becomes idle, the snapped child's adapter position is
 * compared with the last known page, and the listener is called only if the page changed.
 */
package com.iflytek.app_student.modules.punchHomework.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向逐页滑动的图片列表，翻页时回调当前页
 */
public class PunchRecycleView extends RecyclerView {

    public interface OnPageChangeListener {
        void onPageChange(int currentPage);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener pageChangeListener;
    /**
     * Starts at 0, so settling on the first item never produces a callback.
     */
    private int currentPage;

    public PunchRecycleView(Context context) {
        this(context, null);
    }

    public PunchRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            // With no snap view, the current page is kept, which means no callback; NO_POSITION is
            // also ignored below.
            int page = snapView == null ? currentPage : getChildAdapterPosition(snapView);
            if (page != NO_POSITION && page != currentPage) {
                currentPage = page;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChange(page);
                }
            }
        }
    }
}
