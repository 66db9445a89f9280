/*
 * Stand-in for the TIM (IM SDK) callback that carries a value.
 */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onSuccess(T data);

    void onError(int code, String desc);
}
