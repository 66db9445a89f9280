/*
 * Joins the courses into one comma-separated id string, adding "_couponId" to each course that
 * used a coupon.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;

import java.util.ArrayList;

public class PayCourseIds {
    /**
     * Example: course 11 with coupon 5 and course 12 without one give "11_5,12". An empty list
     * gives "", and the list itself must not be null. The comma goes before every item except the
     * last.
     */
    public static String buildCourseIdString(ArrayList<PayCourseInfo> courses) {
        String courseIds = "";
        for (int i = 0; i < courses.size(); i++) {
            courseIds += courses.get(i).getCourseId();
            if (courses.get(i).getUsedCoupon() != null) {
                courseIds += "_" + courses.get(i).getUsedCoupon().getId();
            }
            if (i != courses.size() - 1) {
                courseIds += ",";
            }
        }
        return courseIds;
    }
}
