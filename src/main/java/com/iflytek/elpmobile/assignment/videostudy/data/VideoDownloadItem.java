/*
 * Mutable holder for one offline video download: its subject and grade, title, file name, video
 * details, current state, percent and delete mark. Every setter stores its value without checks,
 * so percent is not clamped and the state can change between any two values.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

/**
 * 一个离线下载的视频：所属科目年级、目录、文件名、视频、状态和进度
 */
public class VideoDownloadItem {
    private VideoSubjectInfo subject;
    private VideoGradeInfo grade;
    private String title;
    private String name;
    private VideoDetailInfo video;
    /**
     * New items start in init rather than null.
     */
    private VideoDownloadState state = VideoDownloadState.init;
    private int percent;
    /**
     * A delete mark that is only stored here.
     */
    private boolean toDelete;

    public VideoSubjectInfo getSubject() {
        return subject;
    }

    public void setSubject(VideoSubjectInfo subject) {
        this.subject = subject;
    }

    public VideoGradeInfo getGrade() {
        return grade;
    }

    public void setGrade(VideoGradeInfo grade) {
        this.grade = grade;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VideoDetailInfo getVideo() {
        return video;
    }

    public void setVideo(VideoDetailInfo video) {
        this.video = video;
    }

    public VideoDownloadState getState() {
        return state;
    }

    public void setState(VideoDownloadState state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }

    @Override
    public String toString() {
        // Debug text such as "a.mp4[downloading 40%]"; a null name prints as "null".
        return name + "[" + state + " " + percent + "%]";
    }
}
