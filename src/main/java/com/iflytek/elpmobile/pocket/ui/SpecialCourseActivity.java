/*
 * Configures the course catalog screen for special courses: it reads the course type and the phase
 * and grade codes from the intent, sets the catalog flags before the base onCreate runs, and then
 * picks the grade filter that matches the passed grade code. One start variant derives a
 * CourseType from an origin type code; the other takes a ready type together with phase and grade.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.course.catalog.CourseCatalogActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

public class SpecialCourseActivity extends CourseCatalogActivity {

    private CourseType courseType;//当前课程类型信息
    private String phaseInfoCode;
    private String gradeInfoCode;


    public static final void start(Context context, int originType, String name) {
        if (context != null) {
            // The derived type is also stamped with originType, so readIntentExtras can read it
            // back from the same object.
            CourseType courseType = CourseType.codeToCourseType(originType, true);
            courseType.setOriginType(originType);
            Intent intent = new Intent();
            intent.putExtra("type", courseType);
            intent.putExtra("name", name);
            intent.setClass(context, SpecialCourseActivity.class);
            context.startActivity(intent);
        }
    }

    public static final void start(Context context, CourseType type, String phase,
                                   String grade, String name) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("name", name);
            intent.putExtra("phaseInfoCode", phase);
            intent.putExtra("gradeInfoCode", grade);
            intent.setClass(context, SpecialCourseActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first so that the catalog fields are set before the base onCreate runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        StatisticsUtils.logSpecialCoursePageOpen();
    }

    /**
     * 读取intent传递过来的参数
     */
    private void readIntentExtras() {
        categoryParamUrl = "http://www.school.example/apppocket/course/search/getCategoryParam";
        showHotOrNewCourse = true;
        onlyShowHotCourse = true;
        // Both start variants always put "type", so it is present when the screen is opened
        // through them.
        courseType = (CourseType) getIntent().getSerializableExtra("type");
        originType = courseType.getOriginType();
        phaseInfoCode = getIntent().getStringExtra("phaseInfoCode");
        gradeInfoCode = getIntent().getStringExtra("gradeInfoCode");
    }

    /**
     * 默认选中筛选条件中的年级
     */
    @Override
    protected void selectDefaultGrade() {
        if (ListUtils.isEmpty(gradeList) || TextUtils.isEmpty(gradeInfoCode)) {
            super.selectDefaultGrade();
            return;
        }
        for (int i = 0; i < gradeList.size(); i++) {
            if (TextUtils.equals(gradeList.get(i).getCode(), gradeInfoCode)) {
                selectedGradeIndex = i;
                return;
            }
        }
    }


}
