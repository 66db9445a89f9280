/*
 * Event object carrying the UploadEntity of a file whose upload has ended, whether it succeeded or
 * failed.
 */
package com.iflytek.icola.lib_base.net.upload.event;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

/**
 * 一个文件上传结束（成功或失败）
 */
public class UploadCallbackEvent {
    public UploadEntity mUploadEntity;

    public UploadCallbackEvent(UploadEntity uploadEntity) {
        this.mUploadEntity = uploadEntity;
    }
}
