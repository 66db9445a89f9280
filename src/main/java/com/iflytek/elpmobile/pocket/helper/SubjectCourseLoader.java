/*
 * Requests one page of courses for a home tab, sending the current student id together with the
 * stored grade, subject and course type. The mainPosition flag picks between the home endpoint and
 * the category endpoint, so it must be set before loading.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

/**
 * 首页一个标签的课程：精选标签返回课程文件夹、课程分页和轮播图，其他标签返回课程分页
 */
public class SubjectCourseLoader extends BasePresenter2 {

    private boolean mainPosition;
    private String gradeCode;
    private String subjectCode;
    private String courseType;

    public SubjectCourseLoader(Activity activity) {
        super(activity);
    }

    public void setMainPosition(boolean mainPosition) {
        this.mainPosition = mainPosition;
    }

    /**
     * The filters are stored before requestPage because fillParams reads them from these fields.
     */
    public void loadCourses(String gradeCode, String subjectCode, String courseType, int pageNo) {
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.courseType = courseType;
        requestPage(pageNo);
    }

    @Override
    protected void fillParams(RequestParams params) {
        params.put("studentId", UserManager.getInstance().getUserId());
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("courseType", courseType);
    }

    @Override
    protected String getUrl() {
        return mainPosition ? "https://www.learning-platform.example/apppocket/course/search/getHomeCourses"
                : "https://www.learning-platform.example/apppocket/course/search/getCategoryCourse";
    }
}
