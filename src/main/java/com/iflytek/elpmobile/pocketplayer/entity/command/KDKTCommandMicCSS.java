/*
 * Payload for mic link status: isLinked reports the teacher-student link, and isPreRoomMicState
 * reports whether the class allows linking.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 连麦状态变化（CHANGE_STUDENT_STATUS_MIC）：老师是否已与学生连麦，课堂是否允许连麦
 */
public class KDKTCommandMicCSS {
    private boolean linked;
    private boolean preRoomMicState;
    private String ext;

    public boolean isLinked() {
        return linked;
    }

    public boolean isPreRoomMicState() {
        return preRoomMicState;
    }
}
