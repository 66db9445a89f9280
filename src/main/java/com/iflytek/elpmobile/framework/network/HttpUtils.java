package com.iflytek.elpmobile.framework.network;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * The error codes a request can end with and the text shown for each.
 */
public class HttpUtils {

    public static final int UNKNOWN_ERROR = -1;
    public static final int NETWORK_ERROR = -1000;
    /** The server's answer for an expired token; the client then logs in again. */
    public static final int TOKEN_TIMEOUT = 3001;
    public static final int BAD_REQUEST_PARAM = 6291457;
    public static final int SERVER_BUSY = 7340033;

    private static final SparseArray<String> ERRORS = new SparseArray<String>();

    static {
        ERRORS.put(UNKNOWN_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(NETWORK_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(0, "操作成功");
        ERRORS.put(TOKEN_TIMEOUT, "Token已经过期，请重新登录");
        ERRORS.put(BAD_REQUEST_PARAM, "请求参数异常");
        ERRORS.put(SERVER_BUSY, "服务器繁忙，请稍后再试。");
        for (CancelReason reason : CancelReason.values()) {
            ERRORS.put(reason.getReasonCode(), reason.getReasonDes());
        }
    }

    /** The text for a code; unknown codes get the network error text. */
    public static String getError(int errorCode) {
        String error = ERRORS.get(errorCode);
        return TextUtils.isEmpty(error) ? ERRORS.get(UNKNOWN_ERROR) : error;
    }
}
