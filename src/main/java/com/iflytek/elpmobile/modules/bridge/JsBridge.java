/*
 * Parses bridge addresses out of web messages and runs the named module's method through
 * BridgeManager. A false result leaves the message to the page's own handling.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.text.TextUtils;

/**
 * 处理 iflytek_jsbridge_scheme://模块名/方法名?参数1&&参数2 形式的消息：调用 BridgeManager 中登记的模块。
 * 其他消息不处理（返回 false），由页面自己的 dispatch 处理。
 */
public class JsBridge {
    public static final String SCHEME = "iflytek_jsbridge_scheme://";

    private static JsBridge sInstance;

    public static synchronized JsBridge getInstance() {
        if (sInstance == null) {
            sInstance = new JsBridge();
        }
        return sInstance;
    }

    public boolean handleMessage(String message, android.webkit.WebView view) {
        return handleMessage(message);
    }

    public boolean handleMessage(String message, com.tencent.smtt.sdk.WebView view) {
        return handleMessage(message);
    }

    private boolean handleMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        // The scheme may appear anywhere in the message; text before it is ignored.
        int start = message.indexOf(SCHEME);
        if (start < 0) {
            return false;
        }
        String path = message.substring(start + SCHEME.length());
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        int slash = path.indexOf('/');
        // Rejects a path with no slash, and one that starts with a slash (an empty module name).
        if (slash <= 0) {
            return false;
        }
        Object module = BridgeManager.getInstance().getModule(path.substring(0, slash));
        if (module == null) {
            return false;
        }
        String[] args = TextUtils.isEmpty(query) ? new String[0] : query.split("&&");
        // Passing the module's own class limits calls to methods declared on that class, not on
        // its superclasses.
        return BridgeManager.getInstance().invoke(module, module.getClass(), path.substring(slash + 1), args);
    }
}
