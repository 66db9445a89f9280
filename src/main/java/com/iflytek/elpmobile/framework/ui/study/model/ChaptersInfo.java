package com.iflytek.elpmobile.framework.ui.study.model;

import java.util.ArrayList;

/**
 * A chapter of a textbook in the knowledge map, with its units.
 */
public class ChaptersInfo {

    private ArrayList<CourseInfo> units = new ArrayList<CourseInfo>();

    public ArrayList<CourseInfo> getUnits() {
        return units;
    }
}
