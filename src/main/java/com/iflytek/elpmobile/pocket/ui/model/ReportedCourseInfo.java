/*
 * Adds three int counts, notToWatchLessionCount, studyCount and totalCount, to every
 * SpecialCourseInfo field; nothing checks the counts against each other.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class ReportedCourseInfo extends SpecialCourseInfo implements Serializable {
    private int notToWatchLessionCount;
    private int studyCount;
    private int totalCount;

    public int getNotToWatchLessionCount() {
        return notToWatchLessionCount;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
