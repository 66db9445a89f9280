/*
 * Integer codes for an upload's outcome, and get, which turns a code into the user-facing message;
 * any code not listed, UNKNOWN included, gets the generic failure text.
 */
package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * OSS 上传错误码与提示
 */
public class OSSError {
    public static final int SUCCESS = 0;
    public static final int UNKNOWN = -1;
    /** 客户端异常：网络不通等 */
    public static final int CLIENT = -2;
    /** 服务端异常 */
    public static final int SERVICE = -3;

    public static String get(int errorCode) {
        switch (errorCode) {
            case SUCCESS:
                return "上传成功";
            case CLIENT:
                return "网络异常，上传失败";
            case SERVICE:
                return "服务器异常，上传失败";
            default:
                return "上传失败";
        }
    }
}
