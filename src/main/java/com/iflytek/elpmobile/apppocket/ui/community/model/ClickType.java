/*
 * Maps a post's click-type string to the way tapping the post opens it.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

/**
 * 帖子点击后的打开方式
 */
public enum ClickType {
    DETAIL("detail"), APP("app"), H5("h5"), NONE("");

    private String value;

    ClickType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static ClickType getDefineByValue(String value) {
        for (ClickType type : values()) {
            // equalsIgnoreCase is false for null, so a null value falls through to NONE. Example:
            // "APP" and "app" both give APP, and "video" gives NONE.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }
}
