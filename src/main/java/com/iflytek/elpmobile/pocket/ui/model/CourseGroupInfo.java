package com.iflytek.elpmobile.pocket.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A course group's header row (or, with isSplit, the gap after a group). Its title and course type
 * come under their own names, apart from the course fields of the same names.
 */
public class CourseGroupInfo extends SpecialCourseInfo implements Serializable {
    @SerializedName("groupType")
    public int densityType;
    public boolean isSplit;
    public String subTitle;
    @SerializedName("groupTitle")
    public String title;
}
