/*
 * Splits a course's lessons by live status into two static lists and answers null-tolerant
 * questions about the course. classifyLessons must run before the two getters, because they copy
 * whatever the last call left. Both lists are shared by every caller.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页的课次分组和班级信息
 */
public final class ClassInfoUtils {

    /** 已上课（liveStatus为2）的课次 */
    private static final List<Lession> alreadyAttendLessons = new ArrayList<>();
    /** 未开始或正在上课的课次 */
    private static final List<Lession> toAttendLessons = new ArrayList<>();

    private ClassInfoUtils() {
    }

    /** 把课程的课次分为待上课和已上课两组，课程没有课次时返回false */
    public static boolean classifyLessons(SpecialCourseInfo courseInfo) {
        // Cleared first, so a null course or one without lessons leaves both lists empty.
        alreadyAttendLessons.clear();
        toAttendLessons.clear();
        if (courseInfo == null || ListUtils.isEmpty(courseInfo.getLessions())) {
            return false;
        }
        for (Lession lession : courseInfo.getLessions()) {
            // Any status other than 2 goes to the to-attend list; both lists keep the course's
            // lesson order.
            if (lession.getLiveStatus() == 2) {
                alreadyAttendLessons.add(lession);
            } else {
                toAttendLessons.add(lession);
            }
        }
        return true;
    }

    public static List<Lession> getAlreadyAttendLessons() {
        // Returns a copy, so callers may change it without affecting the stored groups.
        return new ArrayList<>(alreadyAttendLessons);
    }

    public static List<Lession> getToAttendLessons() {
        return new ArrayList<>(toAttendLessons);
    }

    public static String getClassId(SpecialCourseInfo courseInfo) {
        return courseInfo == null ? null : courseInfo.getClassId();
    }

    public static String getSubjectName(SpecialCourseInfo courseInfo, Lession lession) {
        return courseInfo == null ? null : courseInfo.getSubjectName();
    }

    public static boolean hasWeChatInfo(SpecialCourseInfo courseInfo) {
        // True only when a WeChat block exists and its code is non-empty.
        return courseInfo != null && courseInfo.getWeChatInfo() != null
                && !TextUtils.isEmpty(courseInfo.getWeChatInfo().getCode());
    }

    public static boolean hasQqGroupInfo(SpecialCourseInfo courseInfo) {
        // Likewise, the QQ group info must carry a non-empty ad key.
        return courseInfo != null && courseInfo.getQqInfo() != null
                && !TextUtils.isEmpty(courseInfo.getQqInfo().getAdKey());
    }
}
