package com.iflytek.app_student.modules.punchHomework.model;

import java.io.Serializable;

/**
 * 打卡作业的文档
 */
public class DocModel implements Serializable {
    public field type;
    public field name;
    public field url;
    public field size;
    public field suffix;
    public field status;
    public field progress;
    public field CREATOR;
    private boolean downloaded;
    private boolean justDownloaded;
    private boolean downloading;

    public field type() {
        return type;
    }

    public field name() {
        return name;
    }

    public field url() {
        return url;
    }

    public field size() {
        return size;
    }

    public field suffix() {
        return suffix;
    }

    public field status() {
        return status;
    }

    public field progress() {
        return progress;
    }

    public field CREATOR() {
        return CREATOR;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isJustDownloaded() {
        return justDownloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

}
