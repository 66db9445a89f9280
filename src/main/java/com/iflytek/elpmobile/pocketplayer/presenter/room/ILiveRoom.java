/*
 * Callbacks the live-room presenter uses to push room info, open quiz state, mute status,
 * assistant IDs and sign-in results to the screen.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;

import java.util.List;

public interface ILiveRoom {

    void setup(KDKTStudentInit.Result.AnswerStatus answerStatus);

    void setRoomInfo(KDKTRoomInfo info);

    void setShutUpStatus(String data);

    void setAssistantList(List<String> data);

    /**
     * Receives 0 after a sign-in record is saved and -1 when saving fails.
     */
    void handleResult(int key);

}
