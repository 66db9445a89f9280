/*
 * One row of a video list: a type, a paper name and its video package. getType turns a missing
 * type into an empty string, so callers can compare it with equals without a null check.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 假期视频列表的一项：type 为 free 时是免费视频，否则是一份试卷的讲解
 */
public class VacationVideoListInfo implements Serializable {
    private String type;
    private String paperName;
    private VacationVideoPackageInfo videoInfo;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getPaperName() {
        return paperName;
    }

    public VacationVideoPackageInfo getVideoInfo() {
        return videoInfo;
    }
}
