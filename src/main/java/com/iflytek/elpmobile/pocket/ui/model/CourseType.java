/*
 * Maps each kind of course to its icon, description string, title string and numeric type code
 * (kept as a string), all taken from PocketResources and PocketConstants. codeToCourseType turns a
 * numeric code into one of these constants, falling back on a caller-supplied hint for codes it
 * does not know.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.PocketResources;

public enum CourseType {
    /**
     * CLASS and SYSTEM_CLASS carry identical resources and the same code "2". codeToCourseType
     * never returns CLASS.
     */
    CLASS(PocketResources.DrawableRes.pocket_system_class,
            PocketResources.StringRes.str_pocket_system_class_course_title,
            PocketResources.StringRes.str_pocket_class_course_title,String.valueOf(PocketConstants.COURSE_SYSTEM_COURSE_DENSITY_TYPE)),

    SYSTEM_CLASS(PocketResources.DrawableRes.pocket_system_class,
            PocketResources.StringRes.str_pocket_system_class_course_title,
            PocketResources.StringRes.str_pocket_class_course_title,String.valueOf(PocketConstants.COURSE_SYSTEM_COURSE_DENSITY_TYPE)),

    SPECIAL(PocketResources.DrawableRes.pocket_sign_special,
            PocketResources.StringRes.str_pocket_special_course_item_txt,
            PocketResources.StringRes.str_pocket_class_course_title,String.valueOf(PocketConstants.COURSE_SPECIAL_COURSE_DENSITY_TYPE)),

    PREDICT(PocketResources.DrawableRes.pocket_predict_class,
            PocketResources.StringRes.str_pocket_predict_course_title,
            PocketResources.StringRes.str_pocket_predict_course_title,String.valueOf(PocketConstants.COURSE_PREDICT_COURSE_DENSITY_TYPE));

    private int resId;
    private int desId;
    private int titleId;
    private String typeStr;
    /**
     * The constructor never sets this field, so it starts at 0. Because enum constants are single
     * shared instances, setOriginType changes the value for every user of that constant for the
     * rest of the process.
     */
    private int originType;

    private CourseType(int resId, int desId, int titleId, String typeStr) {
        this.resId = resId;
        this.desId = desId;
        this.titleId = titleId;
        this.typeStr = typeStr;
    }

    public int getResId() {
        return resId;
    }

    public int getDesId() {
        return desId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public int getOriginType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    /**
     * Known codes win over the flag. For example, type 11 gives PREDICT and type 2 gives
     * SYSTEM_CLASS whatever isSystemClass is. An unknown code such as 5 gives SYSTEM_CLASS when
     * isSystemClass is true and SPECIAL when it is false.
     */
    public static CourseType codeToCourseType(int type, boolean isSystemClass) {
        CourseType courseType = isSystemClass?SYSTEM_CLASS:SPECIAL;

        switch (type){
            case PocketConstants.COURSE_SPECIAL_COURSE_DENSITY_TYPE:
                courseType = SPECIAL;
                break;
            case PocketConstants.COURSE_SYSTEM_COURSE_DENSITY_TYPE:
                courseType = SYSTEM_CLASS;
                break;
            case PocketConstants.COURSE_PREDICT_COURSE_DENSITY_TYPE:
                courseType = PREDICT;
                break;

        }

        return courseType;
    }
}
