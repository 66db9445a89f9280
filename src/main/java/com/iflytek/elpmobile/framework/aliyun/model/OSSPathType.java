/*
 * Maps each path type to the folder prefix put before an object key inside a bucket.
 */
package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * OSS 存储路径：bucket 内的目录
 */
public enum OSSPathType {
    /** 用户生成内容：纠错图片 */
    ZXB_UGC_CI("ugc/ci/");

    private final String path;

    OSSPathType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
