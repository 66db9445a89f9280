/*
 * Mutable holder filled by the upload method: code, message and, only on success, the object's
 * path in the bucket. A new instance has errorCode 0, which equals OSSError.SUCCESS.
 */
package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * 一次上传的结果：错误码（0 为成功）、错误信息和对象在 bucket 内的相对地址
 */
public class OSSUploadResult {
    private int errorCode;
    private String errorInfo;
    private String relativeUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }
}
