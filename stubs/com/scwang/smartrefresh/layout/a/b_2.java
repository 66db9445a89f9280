/* Stand-in for SmartRefreshLayout 1.x (not served): the shortened name (b) of the default header creator that the code uses. */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;
import android.support.annotation.NonNull;

public interface b_2 {
    @NonNull
    e createRefreshHeader(Context context, h layout);
}
