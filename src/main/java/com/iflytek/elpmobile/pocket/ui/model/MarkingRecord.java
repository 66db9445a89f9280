/*
 * Read-only record of an id, a creation time, an int status and a score; the score is kept as a
 * String, so any arithmetic needs parsing first.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class MarkingRecord implements Serializable {
    private String id;
    private long createTime;
    private int status;
    private String score;

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }
}
