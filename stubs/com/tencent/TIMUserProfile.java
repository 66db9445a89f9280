/*
 * Stand-in for a TIM (IM SDK) user profile: the sender's nickname.
 */
package com.tencent;

public class TIMUserProfile {
    private final String nickName;

    TIMUserProfile(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
