/*
 * Extends Paper with list data: a public itemType and path, read-only displayTag, gradeCode and
 * subjectCode, and settable group resource ids, groupId and lastInSection.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class DailyQuestion extends Paper implements Serializable {
    public int itemType;
    /**
     * Unlike displayTag, gradeCode and subjectCode, these three ids, groupId and lastInSection
     * have setters, so code can assign them after the object is loaded; unset they read 0.
     */
    private int groupTitleResId;
    private int groupDesResId;
    private int groupIndicationResId;
    public String path;
    private String displayTag;
    private String gradeCode;
    private String subjectCode;
    private int groupId;
    private boolean lastInSection;

    public int getGroupTitleResId() {
        return groupTitleResId;
    }

    public void setGroupTitleResId(int groupTitleResId) {
        this.groupTitleResId = groupTitleResId;
    }

    public int getGroupDesResId() {
        return groupDesResId;
    }

    public void setGroupDesResId(int groupDesResId) {
        this.groupDesResId = groupDesResId;
    }

    public int getGroupIndicationResId() {
        return groupIndicationResId;
    }

    public void setGroupIndicationResId(int groupIndicationResId) {
        this.groupIndicationResId = groupIndicationResId;
    }

    public String getDisplayTag() {
        return displayTag;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isLastInSection() {
        return lastInSection;
    }

    /**
     * Defaults to false, so an item reads as last in its section only when it has been marked with
     * this setter.
     */
    public void setLastInSection(boolean lastInSection) {
        this.lastInSection = lastInSection;
    }
}
