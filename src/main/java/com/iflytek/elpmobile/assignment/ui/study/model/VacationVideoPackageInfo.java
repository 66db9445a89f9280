/*
 * Read-only description of an explanation video package: name, description, thumbnail, url,
 * purchase flag and owning branch. VacationHomeWorkStudyActivity fills a list of these from JSON
 * with Gson.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 假期作业的讲解视频包；未购买（isbuy 为 false）时点播放先去购买
 */
public class VacationVideoPackageInfo implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String thumbnail;
    private String url;
    /**
     * Gson maps the JSON key isbuy onto this field by name, and isbuy() returns it.
     */
    private boolean isbuy;
    private VacationBranchInfo branchInfo;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public boolean isbuy() {
        return isbuy;
    }

    public VacationBranchInfo getBranchInfo() {
        return branchInfo;
    }
}
