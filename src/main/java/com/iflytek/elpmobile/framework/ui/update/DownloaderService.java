/*
 * Downloads an update APK in a started service while an ongoing notification shows a progress bar
 * and a cancel button, then checks the file's MD5 and opens the package installer. Callers start
 * it with url, filePath and a serialized UpdateInfo in the intent extras, and onStartCommand
 * builds the download task. The task's listener sends progress and failures as messages to the
 * handler, which updates the notification, shows toasts and stops the service. Cancelling arrives
 * as the UPDATE_DOWNLOAD_CANCEL broadcast, which is registered in onCreate and unregistered in
 * onDestroy. A bound client can also get progress through DownloadListener.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.FileMd5Calculator;
import com.iflytek.elpmobile.framework.utils.Md5Verifier;
import com.iflytek.elpmobile.framework.utils.network.DownloadTaskFactory;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.DownloadTask;
import com.iflytek.elpmobile.framework.utils.network.model.DownloadTaskListener;

import java.io.File;

public class DownloaderService extends Service {

    private BroadcastReceiver cancelReceiver;

    public DownloaderService() {
        // Created in the constructor so it already exists when onCreate registers it.
        cancelReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Handles both the notification's cancel button and the failure broadcast from
                // onDownloadError. The extra fail defaults to true, so only onDownloadError, which
                // sets it to false, skips the toast and onCancelled. Once notification is null,
                // later cancels only cancel the task.
                if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")) {
                    if (downloadTask != null) {
                        downloadTask.cancel();
                        if (notificationManager != null && notification != null) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            notification = null;
                            boolean fail = intent.getBooleanExtra("fail", true);
                            if (fail) {
                                CustomToast.show(getApplicationContext(), "取消下载更新", 3000);
                                if (listener != null)
                                    listener.onCancelled();
                            }
                        }
                    }
                }
                // Runs for every broadcast this receiver gets, even when no task or notification
                // exists, so any cancel ends the service.
                stopSelf();
            }
        };
    }

    /**
     * Message codes for handler: MSG_PROGRESS carries the percentage in arg1, and
     * MSG_DOWNLOAD_FAILED carries the toast text in obj.
     */
    private final int MSG_PROGRESS = 0;
    private final int MSG_DOWNLOAD_FAILED = 1002;
    private final int MSG_PARSE_ERROR = 1003;


    /**
     * Created with the looper of the thread that constructs the service, which is the main thread.
     * Notification updates and toasts therefore run there, whatever thread calls taskListener.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Progress is dropped once notification is null, that is after a cancel or
                    // onDestroy cleared it, so a late update cannot post it again.
                    if (notification != null) {
                        notification.contentView.setProgressBar(AppResources.ResId.update_download_profress, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(AppResources.ResId.update_progress_txt, msg.arg1 + "%");
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        if (listener != null)
                            listener.onProgress(msg.arg1);
                        // At 100 only the notification is removed; verification and install start
                        // from the Success status in taskListener.
                        if (msg.arg1 == 100) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            CustomToast.show(DownloaderService.this, "下载完毕", 3000);
                        }
                    }
                    break;
                case MSG_DOWNLOAD_FAILED:
                    showMessageAndStop(msg.obj.toString());
                    break;
                case MSG_PARSE_ERROR:
                    onVerifyFailed();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Verification, install and deletion read the APK from this directory and getApkFileName's
     * name, so the filePath extra given by callers must resolve to the same file.
     */
    private String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;

    /**
     * Set from the intent in onStartCommand; getApkFileName and isFileValid dereference it, so
     * they must not run before a start command arrives.
     */
    private UpdateInfo updateInfo;

    private NotificationManager notificationManager = null;
    /**
     * Built in onCreate and set to null whenever it is cancelled; the null checks elsewhere use
     * this to tell that the download was already cancelled or finished.
     */
    private Notification notification = null;
    private final int NOTIFICATION_ID = 0x1001;

    private DownloadTask downloadTask;

    private DownloadTaskListener taskListener = new DownloadTaskListener() {

        @Override
        public void onTaskUpdate(TaskInfo taskInfo) {
            System.out.println(taskInfo.getProcess());
            // Every update is posted as a progress message before its status is checked, so the
            // last percentage is sent even with a terminal Success, Cancel or Fail status.
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                msg.arg1 = taskInfo.getProcess();
                handler.sendMessage(msg);
            }

            switch (taskInfo.getStatus()) {
                case Success:
                    onDownloadComplete();
                    break;
                case Cancel:
                    onCancel();
                    break;
                case Fail:
                    onDownloadError(taskInfo);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Optional bound-client callback, reached through DownloaderBinder.getService; every use
     * checks it for null.
     */
    private DownloadListener listener;

    public interface DownloadListener {

        public void onProgress(int progressPercentage);

        public void onCancelled();

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
        // createNotification does not use notificationManager, so fetching the manager after it is
        // still in time for onStartCommand's notify.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_DOWNLOAD_CANCEL");
        registerReceiver(cancelReceiver, filter);

    }

    @Override
    public void onDestroy() {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
        }

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(cancelReceiver);

        System.out.println("Service onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String url = bundle.getString("url");
                String filePath = bundle.getString("filePath");
                updateInfo = (UpdateInfo) bundle.getSerializable("UpdateInfo");
                // Each start command replaces downloadTask without cancelling the earlier one;
                // only the latest task is reachable from the cancel receiver.
                downloadTask = DownloadTaskFactory.create(url, filePath, taskListener);
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Lets a bound client call getService and then setListener.
     */
    public class DownloaderBinder extends Binder {

        public DownloaderService getService() {

            return DownloaderService.this;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloaderBinder();
    }

    /**
     * Example: version 5.2/1 gives ZhiXueApp_Android_5.2_1.apk; a null version becomes the text
     * null through String.valueOf.
     */
    private String getApkFileName() {
        String version = String.valueOf(updateInfo.getAppVersion()).replace('/', '_')
                .replace(File.separatorChar, '_');
        return ("ZhiXueApp_Android_" + version + ".apk");
    }

    /**
     * mkdir creates only the last directory level and any exception is swallowed, so the path is
     * returned whether or not it exists.
     */
    private String getDownloadDir() {
        try {
            File file = new File(downloadDir);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
        return downloadDir;
    }

    /**
     * Installs only when the MD5 matches. Otherwise MSG_PARSE_ERROR sends the work to
     * onVerifyFailed on the handler thread, which deletes the file and stops the service.
     */
    public void onDownloadComplete() {
        if (isFileValid()) {
            installApk(new File(getDownloadDir() + getApkFileName()), DownloaderService.this);
            stopSelf();
        } else {
            handler.sendEmptyMessage(MSG_PARSE_ERROR);
        }
    }

    private void onVerifyFailed() {
        CustomToast.show(this, "文件解析错误", 3000);
        File appFile = new File(getDownloadDir() + getApkFileName());
        if (appFile.exists()) {
            appFile.delete();
        }
        stopSelf();
    }


    /**
     * Broadcasts cancel with fail set to false, so the receiver cancels the task and clears the
     * notification without its cancel toast. The handler then shows the failure text and stops the
     * service.
     */
    public void onDownloadError(TaskInfo taskInfo) {
        Intent cancelIntent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        cancelIntent.putExtra("fail", false);
        sendBroadcast(cancelIntent);

        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_FAILED;
        // An IOError reason gets the storage message; every other reason gets the network message.
        switch (taskInfo.getReason()) {
            case IOError:
                msg.obj = "SD卡不存在";
                break;
            default:
                msg.obj = "下载失败，请检查网络";
                break;
        }
        handler.sendMessage(msg);
    }

    private void showMessageAndStop(String msg){
        CustomToast.show(this, msg, 3000);
        stopSelf();
    }

    /**
     * The file is deleted only while the notification is still set; if the cancel receiver already
     * cleared it, only stopSelf runs.
     */
    public void onCancel() {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
            File appFile = new File(getDownloadDir() + getApkFileName());
            if (appFile.exists()) {
                appFile.delete();
            }
        }
        stopSelf();
    }

    private boolean isFileValid() {
        String fileMD5 = FileMd5Calculator.calculate(new File(getDownloadDir() + getApkFileName()));
        return Md5Verifier.verify(updateInfo.getMD5(), fileMD5);
    }

    /**
     * Does nothing when the file is missing. Otherwise it waits two seconds on the calling thread
     * before opening the installer. FLAG_ACTIVITY_NEW_TASK is needed because the context is a
     * service, not an activity.
     */
    public void installApk(File file, Context con) {
        if (file.exists()) {
            try {
                Thread.currentThread();
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            con.startActivity(intent);
        }

    }

    @SuppressLint("HandlerLeak")
    public void createNotification() {
        // Student-only builds use the student logo; all other app types use the default logo.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            notification = new Notification(AppResources.DrawableRes2.icon_stu_logo, "开始下载更新",
                    System.currentTimeMillis());
        }else{
            notification = new Notification(AppResources.DrawableRes2.icon_logo, "开始下载更新",
                    System.currentTimeMillis());
        }


        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away, so the cancel
        // button is the way to stop the download from it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(getPackageName(),
                AppResources.LayoutRes.update_notification_layout);
        contentView.setProgressBar(AppResources.ResId.update_download_profress, 100, 0, false);
        contentView.setTextViewText(AppResources.ResId.update_progress_txt, "0%");
        contentView.setViewVisibility(AppResources.ResId.update_download_bt, View.GONE);

        // The cancel button is wired only from Honeycomb on. Below that the button stays hidden,
        // and tapping the notification broadcasts UPDATE_DOWNLOAD_NULL, an action this service
        // does not register for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setViewVisibility(AppResources.ResId.update_download_bt, View.VISIBLE);
            Intent cancelIntent = new Intent("UPDATE_DOWNLOAD_CANCEL");
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
            contentView.setOnClickPendingIntent(AppResources.ResId.update_download_bt, cancelPendingIntent);
        } else {
            Intent nullIntent = new Intent("UPDATE_DOWNLOAD_NULL");
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, nullIntent, 0);
            notification.contentIntent = contentIntent;
        }
        notification.contentView = contentView;
    }

}
