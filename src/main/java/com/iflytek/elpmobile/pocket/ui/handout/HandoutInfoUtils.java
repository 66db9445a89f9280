/*
 * Shows exactly one of three widgets for a handout's download state: the spinner while waiting,
 * the circular progress while downloading, or otherwise the text label with a matching message.
 */
package com.iflytek.elpmobile.pocket.ui.handout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;

/**
 * 按讲义的下载状态设置按钮文字、等待圈和进度圈
 */
public class HandoutInfoUtils {

    public static void showDownloadStatus(TextView txtDes, ProgressBar waitingProgress, CircleProgress circleProgress,
                                          HandoutDownloadInfo info) {
        int status = info == null ? HandoutDownloadInfo.STATUS_NONE : info.getDownStatus();
        // All three are hidden first so a reused list row never keeps the widget from its previous
        // state.
        txtDes.setVisibility(View.GONE);
        waitingProgress.setVisibility(View.GONE);
        circleProgress.setVisibility(View.GONE);
        switch (status) {
            case HandoutDownloadInfo.STATUS_WAITING:
                waitingProgress.setVisibility(View.VISIBLE);
                break;
            case HandoutDownloadInfo.STATUS_DOWNLOADING:
                circleProgress.setVisibility(View.VISIBLE);
                // This branch is reached only with non-null info, since null info maps to
                // STATUS_NONE above.
                circleProgress.setProgress(info.getProgress());
                break;
            case HandoutDownloadInfo.STATUS_FINISHED:
                txtDes.setVisibility(View.VISIBLE);
                txtDes.setText(PocketResources.StringRes.course_chapter_handout_btn_already_downloaded);
                break;
            case HandoutDownloadInfo.STATUS_ERROR:
                txtDes.setVisibility(View.VISIBLE);
                txtDes.setText(PocketResources.StringRes.str_pocket_download_again);
                break;
            default:
                // Covers STATUS_NONE, a null info and any status code not listed above, all shown
                // as the download prompt.
                txtDes.setVisibility(View.VISIBLE);
                txtDes.setText(PocketResources.StringRes.str_pocket_download_text);
                break;
        }
    }
}
