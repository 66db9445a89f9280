/*
 * Event object that carries one UploadEntity whose conversion progress changed, for subscribers to
 * read.
 */
package com.iflytek.icola.lib_base.net.upload.event;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

/**
 * 文件转码进度
 */
public class ConvertProgressEvent {
    public UploadEntity mUploadEntity;

    public ConvertProgressEvent(UploadEntity uploadEntity) {
        this.mUploadEntity = uploadEntity;
    }
}
