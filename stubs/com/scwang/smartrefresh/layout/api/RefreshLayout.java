/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the layout as its listeners see it. H() is the
 * shortened name of finishRefresh, G() of finishLoadmoreWithNoMoreData, as the code calls them.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    /** finishRefresh */
    RefreshLayout H();

    /** finishLoadmoreWithNoMoreData: ends the load and shows that nothing more is there */
    RefreshLayout G();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
}
