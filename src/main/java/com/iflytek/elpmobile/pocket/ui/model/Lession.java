/*
 * Extends CourseInfo with a courseId, highlight, teacherId, a sort int, a RoomInfo and
 * attachments, all read-only; the viewed setter inherited from CourseInfo stays the only way to
 * change one.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class Lession extends CourseInfo implements Serializable {
    private String courseId;
    private String highlight;
    private String teacherId;
    private int sort;
    private RoomInfo roomInfo;
    private List<Attachment> attachments;

    public String getCourseId() {
        return courseId;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public int getSort() {
        return sort;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
