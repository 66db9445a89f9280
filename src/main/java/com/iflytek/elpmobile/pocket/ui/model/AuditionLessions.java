/*
 * Describes one lesson within a course: course and lesson ids, a title, grade and subject names, a
 * begin and end time, a root url, a refresh timeout, and lists of lecturers and room attachments.
 * Every field has only a getter, so an instance cannot be changed through this class once it is
 * filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class AuditionLessions implements Serializable {
    private String courseId;
    private String lessonId;
    private String title;
    private String gradeName;
    private String subjectName;
    private long beginTime;
    private long endTime;
    private String genseeRootUrl;
    private long refreshTimeout;
    /**
     * Unset lists are null rather than empty, so code that iterates lectures or roomAttachment
     * must check for null first.
     */
    private List<LectureInfo> lectures;
    private List<RoomAttachment> roomAttachment;

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGenseeRootUrl() {
        return genseeRootUrl;
    }

    public long getRefreshTimeout() {
        return refreshTimeout;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public List<RoomAttachment> getRoomAttachment() {
        return roomAttachment;
    }
}
