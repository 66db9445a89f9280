/* Stand-in for SmartRefreshLayout 1.x (not served): the shortened name (h) of the refresh layout type (RefreshLayout) that the code uses. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface h extends RefreshLayout {
}
