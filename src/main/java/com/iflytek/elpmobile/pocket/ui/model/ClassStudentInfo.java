/*
 * Holds two user id lists, a dataTime value and two flags for a class; only isNew can be changed
 * after the object is filled, through setIsNew.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class ClassStudentInfo implements Serializable {
    /**
     * Unset lists are null, not empty, so callers must check before iterating.
     */
    private List<String> bindUserIds;
    private List<String> userIds;
    private long dataTime;
    private boolean isNew;
    private boolean smallClass;

    public List<String> getBindUserIds() {
        return bindUserIds;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public long getDataTime() {
        return dataTime;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isSmallClass() {
        return smallClass;
    }
}
