/*
 * Stand-in for the TIC (live-class SDK) classroom message listener: for each message received the
 * text or custom callback comes first (type 1 for the group, 2 for a message to this user), then
 * onRecvMessage with the whole message.
 */
package com.tencent.ticsdk.listener;

import com.tencent.TIMMessage;

public interface IClassroomIMListener {
    void onRecvTextMsg(int type, String fromId, String text);

    void onRecvCustomMsg(int type, String fromId, byte[] data);

    void onRecvMessage(TIMMessage message);
}
