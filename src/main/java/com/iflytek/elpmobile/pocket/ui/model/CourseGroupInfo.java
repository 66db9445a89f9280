package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class CourseGroupInfo extends SpecialCourseInfo implements Serializable {
    public int densityType;
    public boolean isSplit;
    public String subTitle;
    public String title;
}
