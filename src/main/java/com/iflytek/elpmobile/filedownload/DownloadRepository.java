/*
 * Front for the file download module: it keeps one database record per download and hands the
 * actual work to the FileDownloadManager singleton. addTask checks the database first, inserts new
 * records, and queues tasks wrapped in a DownloadCallback. That callback writes each state change
 * back to the database before telling the caller's DownloadResultListener. Removal deletes the
 * file, its temp file, the record and the queued task in that order, while the lookup methods read
 * only the database or the disk.
 */
package com.iflytek.elpmobile.filedownload;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.filedownload.model.DownloadTask;
import com.iflytek.elpmobile.filedownload.persistence.DownloadDbHelper;
import com.iflytek.elpmobile.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.filedownload.state.DownloadResultListener;
import com.iflytek.elpmobile.filedownload.state.DownloadStateListener;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.task.FileDownloadManager;

import java.io.File;
import java.util.List;

/**
 * <pre>
 * @description 文件管理中心
 * </pre>
 */
public class DownloadRepository {
    private Context context;
    private DownloadDbHelper dbHelper;
    private String DB_NAME = "FileDownload.db";

    //初始化，提供数据库模型类
    public DownloadRepository(Context context, Class downloadModelClass) {
        this.context = context;
        // The caller's model class is passed to the helper; the database file name and version 1
        // are fixed here.
        dbHelper = new DownloadDbHelper(this.context, DB_NAME, null, 1, downloadModelClass);
    }

    //添加任务
    public boolean addTask(Object download, DownloadResultListener listener) {
        boolean flag = true;
        //从数据库查询任务是否存在
        DownloadTask task = dbHelper.findTask(download);
        // No record means a new download: the record is inserted first, and the task the database
        // returns is the one queued, with the manager's answer as the result.
        if (null == task) {
            //添加任务到数据库
            task = dbHelper.insertTask(download);
            //提交任务到下载队列
            flag = FileDownloadManager.getInstance(context).addTask(task, new DownloadCallback(listener));
        } else {
            //任务已在下载队列中或本地文件已存在，不再添加
            if (FileDownloadManager.getInstance(context).containsTask(task.getId())
                    || null != findLocalFile(task.getLocalPath(), task.getFileName())) {
                // An existing record is not queued again while the manager still holds its id or
                // its file is already on disk; both cases return false.
                flag = false;
            } else {
                //重新添加到队列
                flag = FileDownloadManager.getInstance(context).addTask(task, new DownloadCallback(listener));
            }
        }
        return flag;
    }

    //删除任务
    public void removeTask(String metadataId) {
        //从数据库中获取下载任务的标识
        DownloadTask task = dbHelper.getTask(metadataId);
        if (null != task) {
            //删除本地文件
            FileOperateManager.getInstance(context).deleteFile(task.getFileName(), task.getExtension());
            // The temporary file is deleted as well, so a partly downloaded file does not stay behind.
            FileOperateManager.getInstance(context).deleteTempFile(task.getFileName(), task.getExtension());
        }
        //删除任务记录
        dbHelper.deleteTask(metadataId);
        //删除下载任务
        FileDownloadManager.getInstance(context).removeTask(metadataId);
    }

    //获取所有任务
    public List<Object> getAllTasks() {
        return dbHelper.queryAll();
    }

    //查询任务
    public Object queryTask(String metadataId) {
        return dbHelper.queryDownload(metadataId);
    }

    //查询任务DownloadTask
    public DownloadTask getTaskInfo(String metadataId) {
        return dbHelper.getTask(metadataId);
    }

    /** Whether a download with this id is kept. */
    public boolean hasTask(String metadataId) {
        return null != dbHelper.getTask(metadataId);
    }

    //获取下载队列中的任务数
    public int getActiveCount() {
        // Counts the manager's queue, not the database records.
        return FileDownloadManager.getInstance(context).getTaskCount();
    }

    //重置
    public void clearAll() {
        dbHelper.clearAll();
        FileDownloadManager.getInstance(context).stopAll();
    }

    //停止所有任务
    public void stopAll() {
        FileDownloadManager.getInstance(context).stopAll();
    }

    //获取消息
    public Message buildStatusMessage() {
        Message message = new Message();
        message.what = 44;
        // arg1 carries the current queue size from getActiveCount.
        message.arg1 = getActiveCount();
        return message;
    }

    public boolean hasLocalFile(String metadataId) {
        DownloadTask task = getTaskInfo(metadataId);
        // True only when a record exists and its file is on disk; a record with an empty path
        // counts as having no file.
        if (null != task && null != findLocalFile(task.getLocalPath(), task.getFileName())) {
            return true;
        }

        return false;
    }

    private File findLocalFile(String localPath, String localFileName) {
        File file = null;
        // An empty or null path gives null without touching the disk. Otherwise the path is joined
        // to the name with no separator added, so "dir/" plus "a.pdf" gives "dir/a.pdf", and
        // localPath must already end with a separator.
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath + localFileName);
            if (!file.exists()) {
                file = null;
            }
        }
        return file;
    }

    //实现下载状态监听
    class DownloadCallback implements DownloadStateListener {
        private DownloadResultListener listener;

        public DownloadCallback(DownloadResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInit(String metadataId) {
            // Each state change is written to the database before the listener is told, so the
            // stored state is already current when the listener runs.
            dbHelper.updateState(metadataId, FileDownloadState.state.init);
            listener.onProgress(0);
        }

        @Override
        public void onDownloading(String metadataId) {
            dbHelper.updateState(metadataId, FileDownloadState.state.downloading);
        }

        @Override
        public void onUpdate(String metadataId) {
            // Progress updates go straight to the listener and leave the stored state unchanged.
            listener.onProgress(FileDownloadManager.getInstance(context).getProgress(metadataId));
        }

        @Override
        public void onSuccess(String metadataId) {
            dbHelper.updateState(metadataId, FileDownloadState.state.success);
            listener.onSuccess();
        }

        @Override
        public void onFailed(String metadataId, int errorType) {
            dbHelper.updateState(metadataId, FileDownloadState.state.failed);
            listener.onFailed();
        }

        @Override
        public void onCancel(String metadataId) {
            // A cancel is stored as pause, and the result listener is not told about it.
            dbHelper.updateState(metadataId, FileDownloadState.state.pause);
        }
    }

}
