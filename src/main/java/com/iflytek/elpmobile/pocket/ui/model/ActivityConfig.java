/*
 * Holds a flag, a url and a backgroundUrl for one activity. It has only getters, so nothing in
 * this class sets these values.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class ActivityConfig implements Serializable {
    private boolean isShow;
    private String url;
    private String backgroundUrl;

    public boolean isIsShow() {
        return isShow;
    }

    public String getUrl() {
        return url;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
