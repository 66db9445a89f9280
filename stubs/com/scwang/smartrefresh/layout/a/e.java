/* Stand-in for SmartRefreshLayout 1.x (not served): the shortened name (e) of the header type (RefreshHeader) that the code uses. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface e extends RefreshHeader {
}
