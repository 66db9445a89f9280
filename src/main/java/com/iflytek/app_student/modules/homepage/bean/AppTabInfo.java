/*
 * Value holder for one bottom tab: its name, a drawable for the normal state and one for the
 * selected state, plus getters for the matching icon URL fields. The object does not change once
 * built.
 */
package com.iflytek.app_student.modules.homepage.bean;

import android.graphics.drawable.Drawable;

/**
 * 首页底部的一个标签：名称及选中、未选中时的图标
 */
public class AppTabInfo {
    private String tabName;
    private Drawable norDrawable;
    private Drawable selecteddrawable;
    private String norDrawableUrl;
    private String selecteddrawableurl;

    /**
     * The drawables are stored as given, and none of the arguments are checked for null.
     */
    public AppTabInfo(String tabName, Drawable norDrawable, Drawable selecteddrawable) {
        this.tabName = tabName;
        this.norDrawable = norDrawable;
        this.selecteddrawable = selecteddrawable;
    }

    public String getTabName() {
        return tabName;
    }

    public Drawable getNorDrawable() {
        return norDrawable;
    }

    public Drawable getSelecteddrawable() {
        return selecteddrawable;
    }

    public String getNorDrawableUrl() {
        return norDrawableUrl;
    }

    public String getSelecteddrawableurl() {
        return selecteddrawableurl;
    }
}
