/* Stand-in for SmartRefreshLayout 1.x (not served): the shortened name (d) of the footer type (RefreshFooter) that the code uses. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public interface d extends RefreshFooter {
}
