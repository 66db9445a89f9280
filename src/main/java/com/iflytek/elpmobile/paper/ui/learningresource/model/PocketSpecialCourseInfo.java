/*
 * Pocket (live class) courses recommended in the learning center, and how many of them the
 * student may take free.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

/**
 * No field has a setter and the lists have no initializer, so getCourseList and getLectures return
 * null when the data carried no list. Callers must check before iterating.
 */
public class PocketSpecialCourseInfo {

    public static class CourseListBean {

        public static class LecturesBean {
            private String name;
            private String avatar;

            /**
             * Only the lecturer's avatar has a getter; name cannot be read through this class.
             */
            public String getAvatar() {
                return avatar;
            }
        }

        private String id;
        private String name;
        private String subjectCode;
        private String subjectName;
        private String gradeCode;
        private String gradeName;
        private String timeStr;
        private int lessionCount;
        /**
         * 价格，单位分
         */
        private int discountPrice;
        private int buyCount;
        private boolean isBuy;
        private List<LecturesBean> lectures;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public int getLessionCount() {
            return lessionCount;
        }

        /**
         * The value is in fen, as the field notes, so 1990 stands for 19.90 yuan; divide by 100 to
         * show it in yuan.
         */
        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public List<LecturesBean> getLectures() {
            return lectures;
        }
    }

    /**
     * Kept separate from courseList: nothing here ties it to the number of courses listed.
     */
    private int freeCount;
    private List<CourseListBean> courseList;

    public int getFreeCount() {
        return freeCount;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }
}
