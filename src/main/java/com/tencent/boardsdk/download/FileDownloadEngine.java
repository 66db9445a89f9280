package com.tencent.boardsdk.download;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

/**
 * 文件下载引擎基类
 */
public interface FileDownloadEngine {
    /**
     * 下载文件
     *
     * @param fileUrl       文件url
     * @param fileLocalPath 下载到本地的路径
     * @param callback      回调
     */
    void downloadFile(String fileUrl, String fileLocalPath, IWbProgressCallBack<String> callback);

    /**
     * 下载文件(无需先取消当前所有下载任务)
     *
     * @param fileUrl       文件url
     * @param fileLocalPath 下载到本地的路径
     * @param callback      回调
     */
    void downloadFileWithoutCancel(String fileUrl, String fileLocalPath, IWbProgressCallBack<String> callback);

    /**
     * 获取预览文件总页数
     *
     * @param filePreviewLink 预览文件url
     * @param callback        callback回调
     */
    void fetchPreviewFileTotalPage(String filePreviewLink, IWbCallBack<Integer> callback);
}
