/*
 * Holds the credentials and room identifier for whiteboard reporting. They are set through chained
 * setters that return the Self type, so subclasses keep their own type across the calls.
 */
package com.tencent.boardsdk.board.report;

import android.text.TextUtils;

public class WhiteboardReportConfig<Self extends WhiteboardReportConfig<Self>> {
    String userSig = "";
    String userId = "";
    int avroomId = -1;

    public String getUserSig() {
        return userSig;
    }

    public Self setUserSig(String userSig) {
        this.userSig = userSig;
        return (Self) this;
    }

    public String getUserId() {
        return userId;
    }

    public Self setUserId(String userId) {
        this.userId = userId;
        return (Self) this;
    }

    public int getAvroomId() {
        return avroomId;
    }

    public Self setAvroomId(int avroomId) {
        this.avroomId = avroomId;
        return (Self) this;
    }

    /**
     * Valid only once avroomId differs from the -1 default and both userId and userSig are
     * non-empty; a room id of 0 passes.
     */
    public boolean isValid() {
        return !(
                -1 == avroomId ||
                TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(userSig)
        );
    }

    @Override
    public String toString() {
        return "WhiteboardReportConfig{" +
                "userSig='" + userSig + '\'' +
                ", userId='" + userId + '\'' +
                ", avroomId=" + avroomId +
                '}';
    }
}
