/*
 * Holds an attachment's id and url, each read-only and null until filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
