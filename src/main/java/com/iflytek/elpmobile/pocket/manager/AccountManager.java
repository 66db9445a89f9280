/*
 * Process-wide holder for the course home page state: the selected grade and subject, the tab
 * index received from the server, and the banner list. Tab queries compare a position with the
 * index's home and custom positions. While no index is set, each query answers false, or the
 * subject default where a type is asked for. The grade falls back to the user's own grade when
 * none was chosen.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

import java.util.List;

/**
 * 口袋课堂首页的账号配置：所选年级、学科，年级学科索引（含首页、学校标签的位置）和轮播图。
 * <p>标签位置：有学校标签时customPosition为学校课程，homePosition为精选；其余为学科。
 */
public class AccountManager {

    private static AccountManager instance;

    private CourseUserIndex courseUserIndex;
    private String gradeCode;
    private String subjectCode;
    private List<Banner> banners;

    private AccountManager() {
    }

    /**
     * Creates the single instance on first use; synchronized so that concurrent first calls share
     * one object.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public CourseUserIndex getCourseUserIndex() {
        return courseUserIndex;
    }

    public void setCourseUserIndex(CourseUserIndex courseUserIndex) {
        this.courseUserIndex = courseUserIndex;
    }

    /** 所选年级，未选时为当前学生（或家长当前孩子）的年级 */
    public String getGradeCode() {
        // An empty string counts as unset, the same as null.
        if (TextUtils.isEmpty(gradeCode)) {
            return userGradeCode();
        }
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    /**
     * Parents use the current child and students use their own info; any other account type, or
     * missing info, gives null.
     */
    private static String userGradeCode() {
        UserManager userManager = UserManager.getInstance();
        ChildInfo info = null;
        if (userManager.isParent()) {
            ParentInfo parent = userManager.getParentInfo();
            info = parent == null ? null : parent.getCurrChild();
        } else if (userManager.isStudent()) {
            info = userManager.getStudentInfo();
        }
        return info == null ? null : info.getGradeCode();
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public boolean hasSchoolTab() {
        return courseUserIndex != null && courseUserIndex.isCustomSchool();
    }

    public boolean isMainPosition(int position) {
        return courseUserIndex != null && position == courseUserIndex.homePosition;
    }

    /**
     * Requires hasSchoolTab, so customPosition is ignored when the index has no school tab.
     */
    private boolean isSchoolPosition(int position) {
        return hasSchoolTab() && position == courseUserIndex.customPosition;
    }

    /** 学科标签（非精选、非学校）下是普通课程 */
    public boolean isNormalCourse(int position) {
        return !isMainPosition(position) && !isSchoolPosition(position);
    }

    /** 精选和学校标签有轮播图 */
    public boolean hasBanner(int position) {
        return isMainPosition(position) || isSchoolPosition(position);
    }

    /** 有学校标签时两个标签共用轮播图，加载后要通知两个页面 */
    public boolean shouldBroadcastBanners() {
        return hasSchoolTab();
    }

    public String getCourseType(int position) {
        // The home position is checked first, so if both positions were equal the main course type
        // would win. With no index at all, every position gets the subject type.
        if (isMainPosition(position)) {
            return PocketConstants.HOME_MAIN_COURSE_TYPE;
        }
        if (isSchoolPosition(position)) {
            return PocketConstants.HOME_SCHOOL_COURSE_TYPE;
        }
        return PocketConstants.HOME_SUBJECT_COURSE_TYPE;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /** 课程不在本地缓存，每次进入标签都从服务端取 */
    public List<SpecialCourseInfo> getCachedCourses(SubjectInfo subjectInfo, int position) {
        return null;
    }
}
