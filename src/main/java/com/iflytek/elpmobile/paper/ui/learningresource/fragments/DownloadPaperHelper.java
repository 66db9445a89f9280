/*
 * Drives downloading of volume PDFs from a screen: requestDownload and confirmVolumeDownload show
 * a confirmation dialog chosen by the user's VIP state. The chosen button opens payment or the
 * guidance dialog, or resolves a download URL (from the volume itself or via fetchDownloadUrl) and
 * passes it to startDownloadTask. startDownloadTask builds a SeparatePaperDTO into the shared
 * currentPaper field and queues it on a lazily created DownloadRepository with a listener made for
 * that paper. Its callbacks broadcast the paper to several activities through MessageManager. The
 * status-text and open methods read the same repository by volume id, so they see tasks queued
 * here.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.filedownload.DownloadRepository;
import com.iflytek.elpmobile.filedownload.model.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.DownloadResultListener;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.model.VolumeDownLoadShareData;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载逻辑辅助类
 */
public class DownloadPaperHelper {
    
    private Context context;
    /**
     * Created on first use by whichever method runs first; every method that touches it repeats
     * the null check, so the public methods can be called in any order.
     */
    private DownloadRepository downloadManager;
    /**
     * Last paper built by startDownloadTask; each queued task gets its own listener from
     * createDownloadListener, which reports the paper that task was queued with.
     */
    private SeparatePaperDTO currentPaper;
    /**
     * Becomes true on the first successful download, so the share step runs at most once per
     * helper instance.
     */
    private boolean shareShown = false;
    /**
     * Built on the first showGuidanceDialog call and reused afterwards.
     */
    private PaymentGuidanceDialog guidanceDialog;
    
    public DownloadPaperHelper(Context context) {
        this.context = context;
    }

    /**
     * 检查是否需要显示下载确认弹窗
     * 
     * @param volumeInfo 卷子信息
     */
    public void requestDownload(VolumeInfo volumeInfo) {
        // Status 0 leads to the confirm dialog; any other status for a non-null volume shows the
        // guidance dialog, and a null volume does nothing.
        if (volumeInfo != null && volumeInfo.getDownloadStatus() == 0) {
            // Labels and actions swap by VIP state: for experience or gold VIP the left button is
            // a no-op cancel and the right one downloads; for other users the left one downloads
            // directly and the right one opens the payment page.
            String btnLeft = (CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip()) ? "取消" : "下载";
            String btnRight = (CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip()) ? "确认" : "升级学霸套餐";
            // Only VIP level "3" gets the longer prompt text.
            String showWord = "3".equals(CommonUserInfo.getVipLevel()) ? "基础套餐每月可固定下载一套试卷，是否确认下载?" : "是否确认下载?";

            MessageBox.createDialog(
                    context,
                    "提示",
                    btnLeft,
                    btnRight,
                    showWord,

                    new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            // VIP state is checked again at click time, so for experience or gold
                            // VIP users this button does nothing.
                            if (!CommonUserInfo.isExperienceVip() &&
                                    !CommonUserInfo.isGoldVip()) {
                                // 普通用户
                                // 直接调用下载逻辑
                                downloadByUrl(volumeInfo);
                            }
                        }
                    },

                    new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            if (!CommonUserInfo.isExperienceVip() &&
                                    !CommonUserInfo.isGoldVip()) {
                                // 普通用户
                                // 去购买学霸套餐页面
                                PaymentActivity.launch(context, "FROM_ENHANCED_VOLUME", 1);

                            } else {
                                // 调用下载逻辑
                                downloadByUrl(volumeInfo);
                            }
                        }
                    },
                    true);
        } else if (volumeInfo != null) {
            showGuidanceDialog();
        }
    }

    /**
     * Uses only the URL already on the volume and never asks the server, so an empty URL just
     * shows a failure toast.
     */
    private void downloadByUrl(VolumeInfo volumeInfo) {
        // 根据下载地址下载卷子
        if (!TextUtils.isEmpty(volumeInfo.getPaperDownloadUrl())) {
            startDownloadTask(volumeInfo, volumeInfo.getPaperDownloadUrl());
        } else {
            Toast.makeText(context, "获取密卷下载地址失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 弹出下载确认框
     */
    public void confirmVolumeDownload(final VolumeInfo volumeInfo) {
        // Non-VIP users never reach a download from here; they get the guidance dialog.
        if (!CommonUserInfo.isExperienceVip() &&
                !CommonUserInfo.isGoldVip()) {
            // 普通用户
            // 如果是免费用户，弹出使用指引代替
            showGuidanceDialog();
        } else {
            MessageBox.createDialog(context, "提示", "取消", "确认",
                    "是否确认下载?", new MessageBox.Callback2() {
                        // The cancel button only closes the dialog.
                        @Override
                        public void commandHandler() {
                        }
                    }, new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            // 没有下载地址时先请求地址，等网络回调后再开启下载任务
                            if (!TextUtils.isEmpty(volumeInfo.getPaperDownloadUrl())) {
                                startDownloadTask(volumeInfo, volumeInfo.getPaperDownloadUrl());
                            } else {
                                fetchDownloadUrl(volumeInfo);
                            }
                        }
                    }, true);
            
        }
    }

    /**
     * 获取下载地址
     */
    private void fetchDownloadUrl(final VolumeInfo volumeInfo) {
        // The id sent to the server is the student's own id for the STUDENT role, otherwise the
        // parent's current child id.
        String userId;
        if(UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            userId = UserManager.getInstance().getStudentInfo().getId();
        } else {
            userId = UserManager.getInstance().getParentInfo().getCurrChildId();
        }
        // An empty volume id sends no request and shows no feedback.
        if (!TextUtils.isEmpty(volumeInfo.getId())) {
            PaperEngine.getInstance().getNetworkManager().generateQualityPaper(volumeInfo.getId(), userId, new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(final Object response) {
                    try {
                        // The response is parsed as a JSON string; optString gives "" for a
                        // missing key, which takes the still-generating toast, while unparsable
                        // text takes the catch branch.
                        JSONObject jsonObject = new JSONObject((String) response);
                        String downloadUrl = jsonObject.optString("downloadUrl");
                        if (downloadUrl != null && !"".equals(downloadUrl)) {
                            startDownloadTask(volumeInfo, downloadUrl);
                        } else {
                            Toast.makeText(context, "密卷正在生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(context, "密卷地址发生错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(final int code, final String errMsg) {
                    // Code and message are ignored; the user sees the same toast as for a missing
                    // local URL.
                    Toast.makeText(context, "获取密卷下载地址失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 将下载任务加入队列
     */
    public void enqueueDownload(SeparatePaperDTO paper) {
        // There is no hasTask check here, unlike startDownloadTask, and currentPaper is not
        // updated; listener messages carry the paper passed in.
        if (downloadManager == null) {
            downloadManager = new DownloadRepository(context, SeparatePaperDTO.class);
        }
        downloadManager.addTask(paper, createDownloadListener(paper));
    }
    
    /**
     * 开启下载任务
     */
    private void startDownloadTask(VolumeInfo info, String url) {
        if (downloadManager == null) {
            downloadManager = new DownloadRepository(context, SeparatePaperDTO.class);
        }

        // This return comes after the repository is created, so a null info or url still leaves it
        // initialised.
        if (info == null || url == null) return;

        SubjectBean subjectBean = info.getSubject();
        // Stays empty if CommonUserInfo throws, so the paper is saved with an empty user id.
        String userID = "";
        try {
            userID = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Current milliseconds as text, stored as the paper's sort time.
        String timeStamp = System.currentTimeMillis() + "";

        currentPaper = new SeparatePaperDTO();
        currentPaper.setUserId(userID);
        currentPaper.setTag("enhance");
        currentPaper.setCodeInfo(subjectBean.getCode());
        currentPaper.setNameInfo(subjectBean.getName());
        currentPaper.setForSortTime(timeStamp);
        // Only characters above 0xFF are escaped; see encodeUrl.
        currentPaper.setUrl(encodeUrl(url));
        currentPaper.setTimeStamp(info.getDateTime() + "");
        // The task id is the volume id, which is what hasTask, getTask and the status methods look
        // up.
        currentPaper.setId(info.getId());
        // 只要日期
        String dateTime = info.getDateTime();
        // Keeps the text before the first space; with no space indexOf gives -1 and substring
        // throws, as does a null value, and the catch keeps the original text.
        try {
            dateTime = dateTime.substring(0, dateTime.indexOf(" "));
        } catch (Exception ignored) {
        }
        // File name has the form "<date part>--<title>.pdf".
        currentPaper.setName(dateTime + "--" + info.getTitle() + ".pdf");
        currentPaper.setPaperId(info.getId());


        // Offline, nothing is queued: the paper is only posted as DOWNLOAD_START to
        // NewSecretPaperActivity and DownloadListActivity.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message msgNe = new Message();
            msgNe.what = DOWNLOAD_START;
            msgNe.obj = currentPaper;
            ((FrameworkManager)PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class,msgNe);
            ((FrameworkManager)PaperEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class,msgNe);
        } else {
            // hasTask on the volume id keeps repeated taps from queuing the same volume twice.
            if (downloadManager != null && currentPaper != null && !downloadManager.hasTask(currentPaper.id)) {
                //开启下载任务
                downloadManager.addTask(currentPaper,createDownloadListener(currentPaper));
            }
        }
    }

    /**
     * 对地址中 0xFF 以上的字符做 URL 编码
     */
    private String encodeUrl(String source) {
        // Each character above 0xFF is percent-encoded on its own as UTF-8, e.g. '中' (U+4E2D)
        // becomes %E4%B8%AD, while ASCII and Latin-1 characters, including spaces and reserved
        // characters, pass through unchanged.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, leng = source.length(); i < leng; i++) {
            char ch = source.charAt(i);
            if (ch > 0xFF) {
                try {
                    // If encoding throws, that character is left out of the result.
                    sb.append(URLEncoder.encode(String.valueOf(ch), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * 获取更新后的下载状态文本
     */
    public String getDownloadStatusText(VolumeInfo volumeInfo) {
        // Maps the task for the volume id to button text: no task gives 下载, failed gives 重新下载,
        // success gives 查看密卷, init or downloading gives 下载中..., and any other state gives 下载.
        String miId = volumeInfo.getId();

        if (downloadManager == null) {
            downloadManager = new DownloadRepository(context, SeparatePaperDTO.class);
        }
        
        DownloadTask downloadTask = downloadManager.getTaskInfo(miId);
        if (downloadTask == null) {
            return "下载";
        } else if (downloadTask.getState() == FileDownloadState.state.failed) {
            return "重新下载";
        } else if (downloadTask.getState() == FileDownloadState.state.success) {
            return "查看密卷";
        } else if (downloadTask.getState() == FileDownloadState.state.downloading) {
            return "下载中...";
        } else if (downloadTask.getState() == FileDownloadState.state.init) {
            return "下载中...";
        } else {
            return "下载";
        }
    }

    /**
     * 根据ID获取下载状态文本
     */
    public String getStatusTextById(String id) {
        if (downloadManager == null) {
            downloadManager = new DownloadRepository(context, SeparatePaperDTO.class);
        }
        
        // Same mapping as getDownloadStatusText, looked up by a bare id instead of a VolumeInfo.
        DownloadTask downloadTask = downloadManager.getTaskInfo(id);
        if (downloadTask == null) {
            return "下载";
        } else if (downloadTask.getState() == FileDownloadState.state.failed) {
            return "重新下载";
        } else if (downloadTask.getState() == FileDownloadState.state.success) {
            return "查看密卷";
        } else if (downloadTask.getState() == FileDownloadState.state.downloading) {
            return "下载中...";
        } else if (downloadTask.getState() == FileDownloadState.state.init) {
            return "下载中...";
        } else {
            return "下载";
        }
    }
    
    /**
     * 打开已下载的密卷
     */
    public void openDownloadedPaper(String id) {
        if (downloadManager == null) {
            downloadManager = new DownloadRepository(context, SeparatePaperDTO.class);
        }
        
        DownloadTask downloadTask = downloadManager.getTaskInfo(id);
        // Without a task for the id nothing opens; otherwise the task's stored file name and path
        // go to the PDF viewer.
        if (downloadTask != null) {
            String name = downloadTask.getFileName();
            String path = downloadTask.getFilePath();
            
            OpenPdfAcitvity.start(context, path, name);
        }
    }
    
    /**
     * 显示使用指引对话框
     */
    public void showGuidanceDialog() {
        if (guidanceDialog == null) {
            guidanceDialog = new PaymentGuidanceDialog(context).builder("FROM_ENHANCED_VOLUME");
        }
        guidanceDialog.show();
    }
    
    /**
     * 下载结果监听器
     */
    private DownloadResultListener createDownloadListener(final SeparatePaperDTO currentPaper) {
        return new DownloadResultListener() {
        // Each listener is built for one paper and reports that paper in its messages.
        @Override
        public void onSuccess() {
            // Since the block runs only while the flag is false, the toggle always sets it to
            // true.
            if (!shareShown) {
                VolumeDownLoadShareData shareData = new VolumeDownLoadShareData();
                shareData.shareVolumeDownLoad();
                shareShown = !shareShown;
            }
            // One message object, with what set to DOWNLOAD_SUCCESS and obj set to currentPaper,
            // goes to four activities through MessageManager.
            Message msg = new Message();
            msg.what = DOWNLOAD_SUCCESS;
            msg.obj = currentPaper;
            ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, msg);
            ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(VolumeDetailActivity.class, msg);
            ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, msg);
            ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, msg);
        }

        // Errors post no message; the failed state is still reported by the status-text methods.
        @Override
        public void onError(String errorMessage) {
        }

        @Override
        public void onCancel() {
            // Cancel is broadcast only while the repository still lists a task with currentPaper's
            // id.
            if (downloadManager != null && currentPaper != null && downloadManager.hasTask(currentPaper.getId())) {
                Message msg = new Message();
                msg.what = DOWNLOAD_CANCEL;
                msg.obj = currentPaper;
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, msg);
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(VolumeDetailActivity.class, msg);
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, msg);
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, msg);
            }
        }

        @Override
        public void onProgress(int progress) {
            // Progress posts DOWNLOAD_START only while the repository lists a task with
            // currentPaper's id; while no such task is listed, each progress callback posts
            // nothing.
            if (downloadManager != null && currentPaper != null && downloadManager.hasTask(currentPaper.getId())) {
                Message msg = new Message();
                msg.what = DOWNLOAD_START;
                msg.obj = currentPaper;
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, msg);
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(VolumeDetailActivity.class, msg);
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, msg);
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, msg);
            }
        }
    };
    }
    
    /**
     * Values placed in Message.what for every broadcast this class sends.
     */
    public static final int DOWNLOAD_START = 50;
    public static final int DOWNLOAD_CANCEL = 49;
    public static final int DOWNLOAD_SUCCESS = 51;
}
