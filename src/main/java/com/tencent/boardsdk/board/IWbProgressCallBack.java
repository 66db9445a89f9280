/*
 * Adds progress reports to IWbCallBack for long-running transfers.
 */
package com.tencent.boardsdk.board;

/**
 * 带进度的回调（上传、下载），percentage 为 0-100
 */
public interface IWbProgressCallBack<T> extends IWbCallBack<T> {
    void onPrgress(int percentage);
}
