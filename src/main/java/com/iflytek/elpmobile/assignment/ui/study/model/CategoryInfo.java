/*
 * One node of a chapter or knowledge-point tree. children holds nested nodes of the same type, so
 * a whole tree is a single object graph. subjectId and categoryType are the only fields with
 * setters; the rest can only be read here.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识点或章节目录中的一个节点
 * categoryType：0 按教材章节，1 按知识点
 */
public class CategoryInfo implements Serializable {
    private String categoryId;
    private String categoryName;
    private String subjectId;
    private int categoryType;
    /** 已练习完 */
    private boolean finished;
    /**
     * Not initialised here, so it stays null unless it is filled when the object is built from
     * data.
     */
    private ArrayList<CategoryInfo> children;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public boolean isFinished() {
        return finished;
    }

    public ArrayList<CategoryInfo> getChildren() {
        return children;
    }
}
