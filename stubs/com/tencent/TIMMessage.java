/*
 * Stand-in for a TIM (IM SDK) message: its elements, offline-push settings and, for a received
 * message, the sender and the sender's nickname.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    String sender = "";
    String senderNick = "";

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return new TIMUserProfile(senderNick);
    }
}
