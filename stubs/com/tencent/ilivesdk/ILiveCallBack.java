/*
 * Stand-in for the iLive SDK's result callback (live-class host, can't be had here).
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
