/*
 * Small static helpers: dp-to-pixel conversion, private boolean preferences, reflective method
 * calls, checks for network and microphone permission, and short toasts.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * 通用工具
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3 dp at
        // density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean getBooleanValuePrivate(Context context, String fileName, String key, boolean defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanValuePrivate(Context context, String fileName, String key, boolean value) {
        // apply writes to disk in the background, but readers see the new value in memory at once.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * 反射调用对象（含父类）上名为 methodName、参数个数相同的公开方法
     */
    public static Object invokeMethodAll(Object target, String methodName, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            // Matches by name and argument count only, not by types. getMethods lists public
            // methods, inherited ones included, in no set order, so among overloads with the same
            // count the one picked is not fixed. Exceptions from the target arrive wrapped in
            // InvocationTargetException.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                return method.invoke(target, args);
            }
        }
        // Thrown when no public method has that name and argument count.
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isRecordAudioEnabled(Context context) {
        // Checks whether this app or the calling process holds RECORD_AUDIO.
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
