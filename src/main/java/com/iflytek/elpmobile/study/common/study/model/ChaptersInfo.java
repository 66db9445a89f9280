/*
 * A book's units as a list of CourseInfo; bookName has no getter, and getUnits returns null when
 * the JSON has no units.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一本教材的单元列表
 */
public class ChaptersInfo implements Serializable {
    private String bookName;
    private ArrayList<CourseInfo> units;

    public ArrayList<CourseInfo> getUnits() {
        return units;
    }
}
