/*
 * Starts LaunchService with a plain intent. Calling this again while the service runs delivers
 * onStartCommand to it again.
 */
package com.iflytek.elpmobile.apppocket.umengpush;

import android.content.Context;
import android.content.Intent;

import com.iflytek.common.LaunchService;

/**
 * 启动消息推送服务
 */
public class MessagePushServiceHelper {

    public static void startPushService(Context context) {
        context.startService(new Intent(context, LaunchService.class));
    }
}
