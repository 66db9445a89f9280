/*
 * Defines a started Android service with no work of its own.
 */
package com.iflytek.elpmobile.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网络监测服务：应用启动时按 action 启动；没有页面读取它的结果，这里只保持运行
 */
public class NetworkStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any bind, so the service can only be started.
        return null;
    }
}
