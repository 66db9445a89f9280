/*
 * Stand-in for the TIC (live-class SDK) classroom event listener; the TIC host can't be had here.
 */
package com.tencent.ticsdk.listener;

import com.tencent.ilivesdk.ILiveCallBack;

import java.util.List;

public interface IClassEventListener {
    void onLiveVideoDisconnect(int errCode, String errMsg);

    void onMemberJoin(List<String> identifiers);

    void onMemberQuit(List<String> identifiers);

    void onClassroomDestroy();

    void onRecordTimestampRequest(ILiveCallBack<Long> callBack);
}
