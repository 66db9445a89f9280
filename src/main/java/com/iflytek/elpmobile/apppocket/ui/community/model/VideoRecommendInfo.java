/*
 * Read-only model of a course video recommended in a post's detail. It pairs a nested Course
 * (name, subject, grade, begin and end times) with a clickValue string. Both types expose getters
 * only.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

import java.io.Serializable;

/**
 * 帖子详情中推荐的课程视频
 */
public class VideoRecommendInfo implements Serializable {
    private Course course;
    private String clickValue;

    public Course getCourse() {
        return course;
    }

    public String getClickValue() {
        return clickValue;
    }

    public static class Course implements Serializable {
        private String name;
        private String subjectName;
        private String gradeName;
        private long beginTime;
        private long endTime;

        public String getName() {
            return name;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
