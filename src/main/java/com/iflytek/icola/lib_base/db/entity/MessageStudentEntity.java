/*
 * A homework message kept for a student: subject, homework type, title, content, when it was sent and whether it was read.
 * Stored by greenDAO (table MESSAGE_STUDENT_ENTITY).
 */
package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One message per row; a MessageStudentEntity made by the no-args constructor has every field at
 * its default: null, 0 or false.
 */
@Entity
public class MessageStudentEntity {

    /**
     * Null until the row is inserted, when greenDAO fills in the autoincrement key.
     */
    @Id(autoincrement = true)
    public Long id;
    /**
     * Ties the message to one user by id, stored as text.
     */
    public String userId;
    public int hwType;
    public String subjectName;
    public String title;
    public String content;
    /**
     * A primitive long, so an unset send time reads as 0, not null.
     */
    public long messageSendTime;
    /**
     * Starts false on a new object; the accessors are named getIsViewed and setIsViewed after the
     * field name as it stands.
     */
    public boolean isViewed;

    public MessageStudentEntity() {
    }

    /**
     * Arguments follow field declaration order; title and content are adjacent Strings, so
     * swapping them still compiles and stores each in the other's field.
     */
    public MessageStudentEntity(Long id, String userId, int hwType, String subjectName, String title, String content, long messageSendTime, boolean isViewed) {
        this.id = id;
        this.userId = userId;
        this.hwType = hwType;
        this.subjectName = subjectName;
        this.title = title;
        this.content = content;
        this.messageSendTime = messageSendTime;
        this.isViewed = isViewed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHwType() {
        return hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMessageSendTime() {
        return messageSendTime;
    }

    public void setMessageSendTime(long messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public boolean getIsViewed() {
        return isViewed;
    }

    /**
     * Marking a message read changes only this object; the stored row changes once the entity is
     * written back through its DAO.
     */
    public void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }
}
