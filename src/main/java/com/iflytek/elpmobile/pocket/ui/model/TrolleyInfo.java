/*
 * Cart contents: a list of activity groups and a list of overdue courses. Each CourseActivitysBean
 * is itself a SpecialCourseInfo carrying a package price and its cart items, and each CourseGood
 * item is also a SpecialCourseInfo with its own courseId and courseName.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class TrolleyInfo implements Serializable {
    private List<CourseActivitysBean> courseActivitys;
    private List<SpecialCourseInfo> overdueCourses;

    public List<CourseActivitysBean> getCourseActivitys() {
        return courseActivitys;
    }

    public List<SpecialCourseInfo> getOverdueCourses() {
        return overdueCourses;
    }

    public static class CourseGood extends SpecialCourseInfo implements Serializable {
        /**
         * courseId and courseName sit beside the inherited id and name; the getters here return
         * only these two fields.
         */
        private String courseId;
        private String courseName;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }
    }

    public static class CourseActivitysBean extends SpecialCourseInfo implements Serializable {
        /**
         * packagePrice is an int while the inherited prices are doubles.
         */
        private int packagePrice;
        private String currentDesc;
        private String currentActivityTag;
        private List<CourseGood> cartItems;

        public int getPackagePrice() {
            return packagePrice;
        }

        public String getCurrentDesc() {
            return currentDesc;
        }

        public String getCurrentActivityTag() {
            return currentActivityTag;
        }

        public List<CourseGood> getCartItems() {
            return cartItems;
        }
    }
}
