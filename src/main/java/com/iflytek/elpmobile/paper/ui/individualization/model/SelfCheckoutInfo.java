/*
 * A self-diagnosis paper of a learning plan: id, title, cover, PDF address, practise type and
 * whether it may be downloaded (downloadStatus 0).
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

/**
 * Plain bean with a getter and a setter for each of its six fields.
 */
public class SelfCheckoutInfo {

    private String id;
    private String title;
    /**
     * Address of the paper's cover picture.
     */
    private String thumbnail;
    /**
     * Address of the paper's PDF.
     */
    private String paperDownloadUrl;
    private int practiseType;
    /**
     * 0 means the paper may be downloaded.
     */
    private int downloadStatus;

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

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public void setPractiseType(int practiseType) {
        this.practiseType = practiseType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
