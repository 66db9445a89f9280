/*
 * Stand-in for the TIM (IM SDK) login-state listener: the account was logged in elsewhere, or its
 * signature expired.
 */
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
