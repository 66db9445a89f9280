/*
 * Holds a title and a subTitle with getters and setters; both stay null until set, so display code
 * must handle a missing subTitle.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class HomeTitle implements Serializable {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
