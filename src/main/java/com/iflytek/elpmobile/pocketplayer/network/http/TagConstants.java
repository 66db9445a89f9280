/*
 * String key names; the token value equals HttpUtils.KEY_TOKEN.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

public class TagConstants {
    public final static String errorCode = "errorCode";
    public final static String errorInfo = "errorInfo";
    /**
     * 网络请求统一返回字段
     */
    public final static String result = "result";
    public final static String token = "token";


}
