package com.iflytek.elpmobile.framework.ui.study.model;

/**
 * The kind of a question: its category code ("00" single choice, "01"/"03" multiple choice, others
 * answered in words or pictures) and the category's name.
 */
public class SectionInfo {

    private String categoryCode;
    private String categoryName;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
