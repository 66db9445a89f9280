/*
 * Generic result callback for the whiteboard SDK's asynchronous operations.
 */
package com.tencent.boardsdk.board;

/**
 * 白板 SDK 异步操作的结果回调：成功时带回数据，失败时带回模块名、错误码和错误信息
 */
public interface IWbCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
