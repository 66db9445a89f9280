/*
 * Mutable tab description: an int type, a title and a fromOther flag, each with a getter and
 * setter, so it can be built in code. Unset values stay 0, null and false.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class ReportedCourseTab implements Serializable {
    private int type;
    private String title;
    private boolean fromOther;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFromOther() {
        return fromOther;
    }

    public void setFromOther(boolean fromOther) {
        this.fromOther = fromOther;
    }
}
