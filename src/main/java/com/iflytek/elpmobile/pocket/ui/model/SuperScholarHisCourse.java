/*
 * Pairs a recommended course list with a SpecialCourseData wrapping a further list, so the two
 * lists stay separate.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SuperScholarHisCourse implements Serializable {
    private List<SpecialCourseInfo> recommends;
    private SpecialCourseData coursePager;

    public List<SpecialCourseInfo> getRecommends() {
        return recommends;
    }

    public SpecialCourseData getCoursePager() {
        return coursePager;
    }
}
