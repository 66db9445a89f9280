/*
 * Stand-in for the iFlytek MSC SDK's push implementation interface (shortened name "at"), which
 * com.iflytek.common.PushFactory builds by reflection: init with a context, and register an app.
 */
package com.iflytek.cloud.thirdparty;

import android.content.Context;

public interface at {
    void a(Context context);

    void a(Context context, String appId, String appKey);
}
