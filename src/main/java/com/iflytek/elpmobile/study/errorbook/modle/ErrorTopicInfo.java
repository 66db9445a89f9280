/*
 * Public-field holder for one uploaded entry: its id, its subject, its creation time kept as a
 * string, and its photo addresses.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 上传的错题图片（相册中的一条）
 */
public class ErrorTopicInfo implements Serializable {
    public String id;
    public String subjectCode;
    /** 创建时间，毫秒 */
    public String createTime;
    /** 图片地址 */
    public List<String> photo;
}
