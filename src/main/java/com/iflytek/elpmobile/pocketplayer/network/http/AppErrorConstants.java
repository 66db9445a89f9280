/*
 * Maps numeric error codes to user-facing Chinese messages in a SparseArray that the static block
 * fills once. get looks up a code and falls back to the UNKOWN_ERROR message when there is no
 * usable text. Several codes share the same generic network message.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 网络请求错误码
 */
public class AppErrorConstants {

    public static final int UNKOWN_ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int REQUEST_PARAMS_EXCEPTION = 10002;
    // 连接超时
    public static final int SCOKET_TIME_OUT = 408;
    public static final int CANCEL_REQUEST = 10000;
    // 网络异常
    public static final int NETWORK_ERROR = -1000;
    // 服务器繁忙
    public static final int CANCEL_REASON_TIMEOUT = 10001;
    // TOKEN超时
    public static final int TOKEN_TIMEOUT = 3001;

    // AUTH超时
    public static final int AUTH_TIMEOUT = 9801;
    // 数据错误
    public static final int DATA_ERROR = -2000;

    public static final int API_GATEWAY_ERRORCODE = 2001;

    public static final int API_GATEWAY_SERVER_ERRORCODE = 2002;
    public static final SparseArray<String> ERRORS = new SparseArray<String>();

    static {
        ERRORS.put(NETWORK_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(UNKOWN_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(SCOKET_TIME_OUT, "网络错误，请稍后再试。");
        // 请求成功
        ERRORS.put(SUCCESS, "操作成功");

        ERRORS.put(TOKEN_TIMEOUT, "Token已经过期，请重新登录");

        ERRORS.put(DATA_ERROR, "获取数据出错，请稍后再试。");

        ERRORS.put(CANCEL_REQUEST, "操作已取消");
        ERRORS.put(CANCEL_REASON_TIMEOUT, "服务器繁忙，请稍后再试");
        ERRORS.put(REQUEST_PARAMS_EXCEPTION, "请求参数异常");
    }

    /**
     * Codes with no entry get the UNKOWN_ERROR text. For example, AUTH_TIMEOUT 9801 and
     * API_GATEWAY_ERRORCODE 2001 are not mapped, so get(9801) returns "网络错误，请稍后再试。". It never
     * returns null while UNKOWN_ERROR stays mapped.
     */
    public static String get(int errorcode) {
        String error = ERRORS.get(errorcode);
        if (TextUtils.isEmpty(error)) {
            error = ERRORS.get(UNKOWN_ERROR);
        }
        return error;
    }

}
