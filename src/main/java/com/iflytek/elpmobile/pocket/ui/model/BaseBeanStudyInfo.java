/*
 * Shared base for study items, holding a code, a name and a baseBeanType int that separates row
 * kinds. All three have setters, and GradeInfo sets the type in its constructor, so each subclass
 * fixes its kind when it is created.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class BaseBeanStudyInfo implements Serializable {
    private int baseBeanType;
    private String code;
    private String name;

    public int getBaseBeanType() {
        return baseBeanType;
    }

    public void setBaseBeanType(int baseBeanType) {
        this.baseBeanType = baseBeanType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
