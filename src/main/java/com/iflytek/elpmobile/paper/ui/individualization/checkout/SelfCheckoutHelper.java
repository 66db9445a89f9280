/*
 * Turns a paper item into a download. checkout either shows a download confirmation or, for a
 * non-zero status, the payment guidance. Confirmed downloads go through downloadPaper, which
 * builds a SelfCheckoutPaperDTO and queues it with the DownloadRepository. DownloadStateForwarder
 * passes the repository's results to the caller's SelfCheckoutCallback, which is held only weakly.
 * The repository is created lazily by whichever method needs it first and is then shared. This
 * lets getDownloadTask, openPaper and getDownloadStatusText find tasks queued earlier by paper id.
 */
package com.iflytek.elpmobile.paper.ui.individualization.checkout;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.filedownload.DownloadRepository;
import com.iflytek.elpmobile.filedownload.model.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.DownloadResultListener;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutPaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.ref.WeakReference;

/**
 * 个性化学习 - 自测试卷的下载与打开
 */

public class SelfCheckoutHelper {
    /**
     * Lazily created by the first of downloadPaper, getDownloadTask, openPaper or
     * getDownloadStatusText to run, then shared by all of them so that a task added here can be
     * looked up by id later.
     */
    private DownloadRepository downloader;
    private Context context;
    /**
     * Built on the first showPaymentGuidance call and reused by every later call.
     */
    private PaymentGuidanceDialog paymentDialog;
    /**
     * Held weakly, so this helper and its forwarders do not keep the callback reachable; once it
     * is collected, download events are dropped without notice.
     */
    private WeakReference<SelfCheckoutCallback> callbackRef;

    public SelfCheckoutHelper(Context context, SelfCheckoutCallback callback) {
        this.context = context;
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Copies six fields into a SelfCheckoutInfo. checkout and downloadPaper then read the status,
     * id, URL and title from it.
     */
    public void checkoutPaper(PaperInfo item) {
        SelfCheckoutInfo info = new SelfCheckoutInfo();
        info.setDownloadStatus(item.getDownloadStatus());
        info.setId(item.getId());
        info.setPaperDownloadUrl(item.getPaperDownloadUrl());
        info.setPractiseType(item.getPractiseType());
        info.setTitle(item.getTitle());
        info.setThumbnail(item.getThumbnail());
        checkout(info);
    }

    /**
     * A null info does nothing. A download status of 0 opens the confirmation dialog, and any
     * other value opens the payment guidance instead.
     */
    public void checkout(final SelfCheckoutInfo info) {
        if (info != null && info.getDownloadStatus() == 0) {
            // Without a gold or trial VIP the left button spends the basic package's monthly paper
            // and the right one leads to the upgrade; with it, left cancels and right downloads.
            String content;
            String leftText = "取消";
            String rightText = "下载";
            if (!CommonUserInfo.isExperienceVip() && !CommonUserInfo.isGoldVip()) {
                leftText = "下载";
                rightText = "升级学霸套餐";
            }
            // The prompt text is chosen on a different condition from the button labels above, so
            // either button layout can appear with either prompt.
            if ("".equals(CommonUserInfo.getVipLevel())) {
                content = "基础套餐每月可固定下载一套试卷，是否确认下载?";
            } else {
                content = "是否确认下载?";
            }

            MessageBox.createDialog(context, "", leftText, rightText, content,
                    new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            // The VIP status is checked again when the button is clicked instead
                            // of reusing the labels, so the action matches the label only if the
                            // status did not change while the dialog was open. For gold or trial
                            // VIP users this button triggers no action.
                            if (!CommonUserInfo.isExperienceVip() && !CommonUserInfo.isGoldVip()) {
                                downloadPaper(info);
                            }
                        }
                    },
                    new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            // For users without gold or trial VIP, the right button opens
                            // PaymentActivity with this source tag. For the others, it starts the
                            // download.
                            if (!CommonUserInfo.isExperienceVip() && !CommonUserInfo.isGoldVip()) {
                                PaymentActivity.launch(context, "FROM_INDIVIDUALIZED_LEARN", 1);
                            } else {
                                downloadPaper(info);
                            }
                        }
                    }, true
            );
        } else if (info != null) {
            // Every non-zero download status reaches this branch.
            showPaymentGuidance();
        }
    }

    public void showPaymentGuidance() {
        if (paymentDialog == null) {
            paymentDialog = new PaymentGuidanceDialog(context).builder("FROM_INDIVIDUALIZED_LEARN");
        }
        paymentDialog.show();
    }

    /**
     * The repository is created before validation, so even a rejected request leaves it
     * initialised. An empty URL only shows a toast, and nothing is queued.
     */
    private void downloadPaper(SelfCheckoutInfo info) {
        if (downloader == null) {
            downloader = new DownloadRepository(context, SelfCheckoutPaperDTO.class);
        }

        SelfCheckoutPaperDTO sendData = new SelfCheckoutPaperDTO();
        if (info == null || TextUtils.isEmpty(info.getPaperDownloadUrl())) {
            CustomToast.show(context, "试卷还未生成，请稍后重试", 2000);
            return;
        }
        sendData.setId(info.getId());
        sendData.setUrl(info.getPaperDownloadUrl());
        // ".pdf" is appended unless the title already contains it anywhere: "Math" becomes
        // "Math.pdf", while "Math.pdf" is kept as it is.
        sendData.setName(!info.getTitle().contains(".pdf") ? info.getTitle() + ".pdf" : info.getTitle());
        String userId = "";
        // If the user id cannot be read, the error is logged and the DTO is sent with an empty
        // user id.
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        sendData.setUserId(userId);
        // When offline, no task is queued. The callback still receives onDownloadProgress with the
        // DTO, so the caller is notified without a download.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            SelfCheckoutCallback callback =  callbackRef.get();
            if (callback != null) {
                callback.onDownloadProgress(sendData);
            }
        } else {//网络可用,开始下载任务
            // If a local file already exists for this id, nothing is queued and no callback fires.
            if (!downloader.hasLocalFile(sendData.id)) {
                // The forwarder shares the helper's weak reference, so it follows the same
                // collection rule.
                downloader.addTask(sendData, new DownloadStateForwarder(sendData, callbackRef));
            }
        }
    }

    /**
     * Returns whatever the repository holds for the id. openPaper and getDownloadStatusText treat
     * a null result as "never queued". info must be non-null.
     */
    public DownloadTask getDownloadTask(SelfCheckoutInfo info) {
        if (downloader == null) {
            downloader = new DownloadRepository(context, SelfCheckoutPaperDTO.class);
        }
        return downloader.getTaskInfo(info.getId());
    }

    /**
     * Opens the PDF only if a task exists for the id; otherwise nothing happens and the user gets
     * no feedback.
     */
    public void openPaper(String id) {
        if (downloader == null) {
            downloader = new DownloadRepository(context, SelfCheckoutPaperDTO.class);
        }
        //查找本地下载任务
        DownloadTask task = downloader.getTaskInfo(id);
        if (task != null) {
            String path = task.getFilePath(), name = task.getFileName();//path为pdf本地地址
            OpenPdfAcitvity.start(context, path, name);
        }
    }

    /**
     * Maps the task state to a button label. No task gives "下载" and a failed task gives "重新下载". A
     * state outside the four checked gives an empty string.
     */
    public String getDownloadStatusText(SelfCheckoutInfo item) {
        String result = "";
        String id = item.getId();
        if (downloader == null) {
            downloader = new DownloadRepository(context, SelfCheckoutPaperDTO.class);
        }
        DownloadTask task = downloader.getTaskInfo(id);
        if (task == null) {
            result = "下载";
        } else if (task.getState() == FileDownloadState.state.failed) {
            result = "重新下载";
        } else if (task.getState() == FileDownloadState.state.success) {
            result = "已下载";
        } else if (task.getState() == FileDownloadState.state.downloading) {
            result = "下载中";
        } else if (task.getState() == FileDownloadState.state.init) {
            result = "等待下载";
        }
        return result;
    }

    public interface SelfCheckoutCallback {
        void onDownloadSuccess(SelfCheckoutPaperDTO sendData);

        void onDownloadProgress(SelfCheckoutPaperDTO sendData);

        void onDownloadFailed(SelfCheckoutPaperDTO sendData);
    }

    /**
     * Static, so it holds no reference to the helper or its Context; its only link to the caller
     * is the weak reference.
     */
    private static class DownloadStateForwarder implements DownloadResultListener {
        SelfCheckoutPaperDTO paperDto;
        WeakReference<SelfCheckoutCallback> callbackRef;

        public DownloadStateForwarder(SelfCheckoutPaperDTO data, WeakReference<SelfCheckoutCallback> ref) {
            paperDto = data;
            callbackRef = ref;
        }

        @Override
        public void onSuccess() {
            SelfCheckoutCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onDownloadSuccess(paperDto);
            }
        }

        /**
         * Errors with a message are not forwarded; only onFailed reaches the callback's failure
         * method.
         */
        @Override
        public void onError(String p1) {
        }

        @Override
        public void onFailed() {
            SelfCheckoutCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onDownloadFailed(paperDto);
            }
        }

        /**
         * The percentage is not passed on: each progress tick calls onDownloadProgress with the
         * same DTO.
         */
        @Override
        public void onProgress(int percent) {
            SelfCheckoutCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onDownloadProgress(paperDto);
            }
        }
    }
}
