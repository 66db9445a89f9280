/*
 * Getters only, no setters: each field keeps null, or 0 for length, unless filled by reflection,
 * as JSON parsers do.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * A short explanation video of a question.
 */
public class MicroVideoDetailInfo implements Serializable {

    private String id;
    private String title;
    private String url;
    private String thumbnail;
    /** Seconds. */
    private int length;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * A 90-second clip reads 90 here, not 90000.
     */
    public int getLength() {
        return length;
    }
}
