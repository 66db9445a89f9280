/*
 * Helpers for SampleResultService: whether the app is in the background, and a one-shot listener
 * that calls back when the screen turns off.
 */
package com.miderel.tinker.install;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

public class Utils {

    /**
     * 当前进程是否在后台：没有可见的界面即视为后台
     */
    public static boolean isBackground() {
        // Until ThisApplicationLike has stored the context, the process counts as background.
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list skips the loop and falls through to the
        // final true.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A larger importance value means less important. IMPORTANCE_FOREGROUND and
                    // IMPORTANCE_VISIBLE give false, while IMPORTANCE_SERVICE or IMPORTANCE_CACHED
                    // give true.
                    return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        // When the process is not in the list, it is treated as background too.
        return true;
    }

    /**
     * 屏幕关闭时回调一次，然后注销自己
     */
    public static class ScreenOffRestarter {

        public interface RestartCallback {
            void onScreenOff();
        }

        public ScreenOffRestarter(final Context context, final RestartCallback callback) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The filter only lets SCREEN_OFF through, but the action is checked again
                    // before acting.
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Unregistering before the callback runs means a later screen-off cannot
                        // call it a second time.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }
                }
            };
            // Registers on the given context. The receiver stays registered until the first
            // screen-off, and the instance itself keeps no reference to it.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
