/*
 * Holds a video's id, title, video and thumbnail addresses and length as plain fields with getters
 * and setters. Every field is a String or int and the class is Serializable, so it can travel
 * whole, and VideoDetailInfo builds on it.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * A video of a lesson or question: what the player needs.
 */
public class BaseVideoDetailInfo implements Serializable {

    private String id;
    private String title;
    private String videoUrl;
    private String thumbnailUrl;
    /** Milliseconds. */
    private int length;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getLength() {
        return length;
    }

    /**
     * Takes milliseconds, so a 90-second clip is 90000.
     */
    public void setLength(int length) {
        this.length = length;
    }
}
