/*
 * Stand-in for the maker's update SDK (com.iflytek.lib_update), which can't be had: the newest
 * version the update service knows for an app, and how urgent the update is (updateType 1 forced,
 * 2-4 optional).
 */
package com.iflytek.lib_update.model;

public class CheckUpdateInfoModel {
    public int versionCode;
    public String versionName;
    public String updateDesc;
    public int updateType;
}
