/*
 * Serializable code and name pair for a video's subject, with plain getters and setters and no
 * validation.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import java.io.Serializable;

/**
 * 视频所属科目
 */
public class VideoSubjectInfo implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
