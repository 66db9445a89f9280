/*
 * Wraps one list of SpecialCourseInfo; SuperScholarHisCourse holds it as coursePager.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SpecialCourseData implements Serializable {
    private List<SpecialCourseInfo> list;

    public List<SpecialCourseInfo> getList() {
        return list;
    }
}
