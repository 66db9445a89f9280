/* Stand-in for SmartRefreshLayout 1.x (not served): the layout's handle given to its header and footer. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
