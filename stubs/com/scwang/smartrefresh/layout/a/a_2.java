/* Stand-in for SmartRefreshLayout 1.x (not served): the shortened name (a) of the default footer creator that the code uses. */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;
import android.support.annotation.NonNull;

public interface a_2 {
    @NonNull
    d createRefreshFooter(Context context, h layout);
}
