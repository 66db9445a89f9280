package com.iflytek.icola.lib_base.net.upload;

/**
 * 上传任务：由 UploadManager 依次执行，结束时调用 UploadManager.finish
 */
public abstract class BaseUploadWorker {

    public abstract void run();
}
