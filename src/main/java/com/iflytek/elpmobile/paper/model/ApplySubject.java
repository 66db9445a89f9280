/*
 * One subject a complaint can be filed under, for papers that cover several subjects; the
 * complaint dialog lets exactly one be selected.
 */
package com.iflytek.elpmobile.paper.model;

public class ApplySubject {

    private String code;
    private String name;
    private boolean selected;

    public ApplySubject(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
