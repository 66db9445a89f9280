/*
 * Keeps one process-wide registry of named native modules and calls their methods by reflection
 * for web messages. JsBridge looks modules up by name, and XZXWebCoreShadow passes its page host.
 * Both end in invoke, which picks a method by name, declaring type and parameter shape.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页与本地的桥：登记本地模块，按“方法名 + 参数列表”调用模块或页面宿主的方法。
 * 能被调用的方法是 public 的，无参数或只有一个 ArrayList 参数（网页传来的字符串参数）。
 */
public class BridgeManager {
    private static BridgeManager sInstance;

    private Context mContext;
    private final Map<String, Object> mModules = new HashMap<String, Object>();

    public static synchronized BridgeManager getInstance() {
        if (sInstance == null) {
            sInstance = new BridgeManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Storing the application context means the registry never holds on to the context that
        // was passed in.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized void registerModule(String name, Object module) {
        // Registering a second module under the same name replaces the first.
        mModules.put(name, module);
    }

    public synchronized Object getModule(String name) {
        return mModules.get(name);
    }

    /**
     * 调用 target 上名为 methodName、声明于 declaringType 之下的方法；没有这样的方法时返回 false
     */
    public boolean invoke(Object target, Class<?> declaringType, String methodName, String[] args) {
        for (Method method : target.getClass().getMethods()) {
            // getMethods also lists inherited public methods. The declaring-type check drops those
            // declared above declaringType, such as the methods of Object.
            if (!method.getName().equals(methodName) || !declaringType.isAssignableFrom(method.getDeclaringClass())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            try {
                if (params.length == 0) {
                    method.invoke(target);
                    return true;
                }
                // Only a parameter of exactly ArrayList matches; a List parameter is skipped, and
                // the loop goes on to other overloads with the same name.
                if (params.length == 1 && params[0] == ArrayList.class) {
                    method.invoke(target, new ArrayList<String>(Arrays.asList(args)));
                    return true;
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                // A method that throws still counts as found, so the caller treats the message as
                // handled and does not fall back.
                return true;
            }
        }
        return false;
    }
}
