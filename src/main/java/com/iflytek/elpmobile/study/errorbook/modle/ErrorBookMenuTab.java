/*
 * Read-only filter menu entry. It has no setters, so its fields get values only through
 * deserialization.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题本筛选菜单（考试、作业……），selectType 为 1 时按试卷筛选，否则按月份筛选
 */
public class ErrorBookMenuTab implements Serializable {
    private String name;
    private String value;
    private int selectType;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getSelectType() {
        return selectType;
    }
}
