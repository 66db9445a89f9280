/*
 * Names each home-screen block; getValues gives the lower-case key stored with it, such as
 * secret_paper for SECRET_PAPER.
 */
package com.iflytek.elpmobile.framework.ui.homeview;

/**
 * The home-screen blocks the paper module makes.
 */
public enum ViewTag {
    SECRET_PAPER("secret_paper"), BRUSHING_PRACTICES("brushing_practices"), RECENT_REPORT("recent_report");

    private final String values;

    ViewTag(String values) {
        this.values = values;
    }

    public String getValues() {
        return values;
    }
}
