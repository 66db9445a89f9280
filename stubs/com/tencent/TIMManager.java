/*
 * Stand-in for the TIM (IM SDK) manager; IM can't be had here. Only the login-state listener is
 * set here; the IM stand-in (IMConnection) tells it when the server reports this login replaced
 * by another one.
 */
package com.tencent;

public final class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        IMConnection.userStatusListener = listener;
    }
}
