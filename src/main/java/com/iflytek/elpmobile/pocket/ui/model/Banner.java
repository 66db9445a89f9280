/*
 * Holds an image reference, a link url and a title for one banner, all read-only and null until
 * filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Banner implements Serializable {
    private String image;
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
