package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Bundles home screen data: content, source and crowdId strings, two course lists and a list of
 * pictures, all as public fields. Any code can read or replace these fields directly.
 */
public class HomeCourseInfo implements Serializable {
    public String content;
    public String source;
    public String crowdId;
    public List<Course> courses;
    public List<Course> experienceCourses;
    public List<Picture> pictures;

    public static class Picture implements Serializable {
        public String image;
        public String imageUrl;
        public String linkUrl;
    }

    /**
     * Inside HomeCourseInfo this nested Course hides the package's Course, so courses and
     * experienceCourses hold this type.
     */
    public static class Course implements Serializable {
        public String id;
        public String name;
        public String teacherName;
        public long beginTime;
        public long endTime;
    }
}
