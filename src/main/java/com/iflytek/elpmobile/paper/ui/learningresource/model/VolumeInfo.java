/*
 * A secret paper (密卷): its id and title, cover, subject, creation time ("yyyy-MM-dd HH:mm:ss"),
 * where its PDF is, how many topics and knowledge points it covers, how many times it was
 * practised, its practise type (1: free to practise) and whether it may be downloaded
 * (downloadStatus 0) or needs a higher VIP level.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class VolumeInfo implements Serializable {

    private String id;
    private String title;
    private String thumbnail;
    private String dateTime;
    private String paperDownloadUrl;
    private int status;
    private SubjectBean subject;
    private int downloadStatus;
    private int topicCount;
    private int knowCount;
    private int practiseCount;
    private int practiseType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getKnowCount() {
        return knowCount;
    }

    public int getPractiseCount() {
        return practiseCount;
    }

    public int getPractiseType() {
        return practiseType;
    }
}
