package com.iflytek.elpmobile.framework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Message;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;

/**
 * 网络监测：网络类型变化时向各页面发框架消息 MSG_NETWORK_CHANGED（arg1 为 NetworkUtils 的网络类型）
 */
public class NetworkStateService extends Service {
    public static final int MSG_NETWORK_CHANGED = 4096;

    private int mNetworkType = -1;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = NetworkUtils.getNetworkType(context);
            if (type != mNetworkType) {
                mNetworkType = type;
                Message msg = Message.obtain();
                msg.what = MSG_NETWORK_CHANGED;
                msg.arg1 = type;
                AppController.getInstance().getFrameworkManager().sendMessage(msg);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mNetworkType = NetworkUtils.getNetworkType(this);
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
