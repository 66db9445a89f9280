/*
 * Entry with user id, names, a display time string, a creation time, an int process status, a
 * nested reply and a nested content bean. The reply bean holds one content string; the content
 * bean holds a text, lists of image and achievement type strings, and a list of BaseRoleInfo
 * teachers.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SuperScholarInfo implements Serializable {
    private String userId;
    private String userName;
    private String displayName;
    /**
     * timeDisplay is a ready string kept apart from createTime; nothing here derives one from the
     * other.
     */
    private String timeDisplay;
    private long createTime;
    private int processStatus;
    private ReplyBean reply;
    private TopStuContentBean topStuContent;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public TopStuContentBean getTopStuContent() {
        return topStuContent;
    }

    /**
     * Same shape as the top-level Reply class but a distinct type, so the two are not
     * interchangeable.
     */
    public static class ReplyBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class TopStuContentBean implements Serializable {
        private String myGnosis;
        private List<String> imgs;
        private List<String> achievementTypes;
        private List<BaseRoleInfo> teachers;

        public String getMyGnosis() {
            return myGnosis;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getAchievementTypes() {
            return achievementTypes;
        }

        public List<BaseRoleInfo> getTeachers() {
            return teachers;
        }
    }
}
