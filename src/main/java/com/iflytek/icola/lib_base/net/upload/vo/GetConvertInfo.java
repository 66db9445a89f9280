/*
 * Response data for polling one conversion by its id, with numeric progress and status.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

/**
 * 文件服务器转码进度
 */
public class GetConvertInfo {
    public String convId;
    public int progress;
    public int status;
}
