/*
 * Links a homeworkId to an int status; only status can be updated, and it reads 0 until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class LessionHomework implements Serializable {
    private String homeworkId;
    private int status;

    public String getHomeworkId() {
        return homeworkId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
