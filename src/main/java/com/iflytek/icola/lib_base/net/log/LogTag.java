/*
 * Chinese label suffixes for log entries about a submit, its success or failure, an upload failure
 * and an H5 hand-off.
 */
package com.iflytek.icola.lib_base.net.log;

public class LogTag {
    public static final String TAG_SUBMIT = "-----提交";
    public static final String TAG_SUBMIT_SUCCESS = "-----提交成功";
    public static final String TAG_SUBMIT_ERROR = "-----提交失败";
    public static final String TAG_UPLOAD_ERROR = "-----上传失败";
    public static final String TAG_H5_TRANSFORM = "-----H5传递";
}
