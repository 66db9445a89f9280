/*
 * Callbacks the classroom presenter uses to tell the UI whether joining a room succeeded.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

/**
 * 用于和 UI 交互
 *
 */

public interface KDKTClassroomView {

    void onJoinClassroomSuccess(int roomId);

    void onJoinClassroomFail(String module, int errCode, String errMsg);

}
