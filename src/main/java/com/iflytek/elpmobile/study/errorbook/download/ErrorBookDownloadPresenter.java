/*
 * Declares the download list presenter and its contract with the model. The presenter calls
 * IErrorBookDownloadModel, and the model reports each result through the matching
 * IErrorBookDownloadModelCallBack method. Each request has a success method and a failure method,
 * except delete, which has one result method.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.os.Message;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

/**
 * 错题本下载列表：presenter 与 model 的约定
 */
public abstract class ErrorBookDownloadPresenter extends MvpBasePresenter<ErrorBookDownloadView> {

    public interface IErrorBookDownloadModel {
        void requestDownloadList(int page, int pageSize);

        void requestNextPagerList(int page, int pageSize);

        void deleteErrorBook(ArrayList<ErrorBookItemInfo> items);

        void retryDownloadErrorBook(long id);
    }

    public interface IErrorBookDownloadModelCallBack {
        void onRequestDownloadListSuccess(ErrorBookDownloadList data);

        void onRequestDownloadListFailed();

        void onRequestNextPagerListSuccess(ErrorBookDownloadList data);

        void onRequestNextPagerListFailed();

        void onDeleteErrorBookResult(boolean success, ArrayList<ErrorBookItemInfo> items);

        /**
         * time is shown to the user as the number of seconds until the regenerated file can be
         * downloaded.
         */
        void onRetryDownloadSuccess(long id, long time);

        void onRetryDownloadFailed(int code, String msg);
    }

    public abstract void loadDownloadList();

    public abstract void deleteErrorBooks(ArrayList<ErrorBookItemInfo> items);

    public abstract void onAllDeleted();

    /** 列表项、下载任务发给下载列表页的消息 */
    public abstract boolean handleMessage(Message msg);
}
