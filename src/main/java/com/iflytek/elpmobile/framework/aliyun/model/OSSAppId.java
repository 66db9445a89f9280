/*
 * Maps each OSS app id to the name of the bucket its uploads go to.
 */
package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * OSS 应用：每个应用对应一个 bucket
 */
public enum OSSAppId {
    /** 用户生成内容 */
    ZXB_UGC("zxb-ugc");

    private final String bucket;

    OSSAppId(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }
}
