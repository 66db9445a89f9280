/* Stand-in for SmartRefreshLayout 1.x (not served): makes the footer of a layout that has none of its own. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
