/*
 * Read-only model of a class teacher: id, name, avatar URL, subject and the headerMaster flag. It
 * exposes getters only, so nothing in this class changes the fields.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

import java.io.Serializable;

/**
 * 班级老师
 */
public class TeacherInfo implements Serializable {
    private String userId;
    private String userName;
    private String headImgUrl;
    private String subjectName;
    private boolean headerMaster;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isHeaderMaster() {
        return headerMaster;
    }
}
