package com.iflytek.elpmobile.framework.model;

/**
 * One option of a choice question: its letter ("A"), its text (HTML) and its place (0 first).
 */
public class OptionInfo {

    private String id;
    private String desc;
    private int index;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }
}
