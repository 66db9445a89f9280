/*
 * Stand-in for the TIM (IM SDK) result callback; IM can't be had here.
 */
package com.tencent;

public interface TIMCallBack {
    void onSuccess();

    void onError(int code, String desc);
}
