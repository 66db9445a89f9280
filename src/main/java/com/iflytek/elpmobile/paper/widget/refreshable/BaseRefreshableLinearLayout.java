/*
 * The base of the learning blocks (study plans, practice, video lessons, secret papers, pocket
 * courses): a vertical layout that loads its data with requestData and reports the end of each
 * load through notifyRefreshComplete, to the RefreshManager when the page runs a refresh.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestHandle;

public abstract class BaseRefreshableLinearLayout extends LinearLayout implements RefreshableView {

    private RefreshManager.ItemListener refreshListener;

    public BaseRefreshableLinearLayout(Context context) {
        super(context);
    }

    public BaseRefreshableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRefreshableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts this block's request; the outcome comes back through notifyRefreshComplete.
     */
    public abstract RequestHandle requestData();

    @Override
    public abstract String getModuleName();

    @Override
    public void prepareRefresh() {
    }

    /**
     * Loads again on its own (pull to refresh of the page around it).
     */
    public void refresh() {
        refreshListener = null;
        requestData();
    }

    @Override
    public void refresh(RefreshManager.ItemListener listener) {
        refreshListener = listener;
        requestData();
    }

    /**
     * 加载结束
     */
    protected void notifyRefreshComplete(boolean success) {
        RefreshManager.ItemListener listener = refreshListener;
        refreshListener = null;
        if (listener != null) {
            listener.onItemRefreshed(this, success);
        }
    }
}
