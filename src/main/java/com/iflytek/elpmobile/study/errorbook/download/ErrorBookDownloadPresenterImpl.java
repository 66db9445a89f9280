/*
 * Drives the download list page. It forwards load, delete, next-page and recreate requests to
 * ErrorBookDownloadModelImpl and turns each model callback into view calls. It also turns the
 * page's messages, including the download manager's finish message, into view updates. Every view
 * call is guarded by isViewAttached, so results that arrive after the view detaches are dropped.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.os.Message;

import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public class ErrorBookDownloadPresenterImpl extends ErrorBookDownloadPresenter
        implements ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack {

    private static final int PAGE_SIZE = 20;

    /**
     * The model gets this presenter as its callback, so its results come back through the on...
     * methods below.
     */
    private final IErrorBookDownloadModel model = new ErrorBookDownloadModelImpl(this);
    /** 下一页页码 */
    private int page = 1;

    @Override
    public void loadDownloadList() {
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        // Resetting the counter makes a full reload start again from page 1, even after several
        // next-page loads.
        page = 1;
        model.requestDownloadList(page, PAGE_SIZE);
    }

    @Override
    public void deleteErrorBooks(ArrayList<ErrorBookItemInfo> items) {
        if (isViewAttached()) {
            getView().showDeleteProgress(true);
        }
        model.deleteErrorBook(items);
    }

    @Override
    public void onAllDeleted() {
        if (isViewAttached()) {
            getView().showEmpty();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isViewAttached()) {
            return false;
        }
        // Each known code returns true to mark the message as consumed; unknown codes return
        // false.
        switch (msg.what) {
            case 20004: // 选中状态变化
                getView().onItemSelectChanged((ErrorBookItemInfo) msg.obj);
                return true;
            case 2005: // 开始下载
            case ErrorBookDownloadManager.MSG_DOWNLOAD_FINISHED:
                // msg.obj may be the item or its Long id, and the view accepts both. false means
                // the stored status is left unchanged.
                getView().updateItemStatus(msg.obj, false, 0);
                return true;
            case 2006: // 加载下一页
                // Requests the page after the last one loaded. The page counter moves on only when
                // this request returns items.
                model.requestNextPagerList(page, PAGE_SIZE);
                return true;
            case 2007: // 重新生成
                getView().showRecreateProgress(true);
                model.retryDownloadErrorBook(((ErrorBookItemInfo) msg.obj).getId());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRequestDownloadListSuccess(ErrorBookDownloadList data) {
        if (!isViewAttached()) {
            return;
        }
        if (data == null || ListUtils.isEmpty(data.getList())) {
            getView().showEmpty();
        } else {
            // Page 1 is now shown, so the next-page request asks for page 2.
            page = 2;
            getView().hidePrompt();
            getView().showDownloadList(data.getList());
        }
    }

    @Override
    public void onRequestDownloadListFailed() {
        if (isViewAttached()) {
            getView().showLoading(false);
        }
    }

    @Override
    public void onRequestNextPagerListSuccess(ErrorBookDownloadList data) {
        if (data != null && !ListUtils.isEmpty(data.getList())) {
            // Example: after the first load, page is 2. A non-empty page 2 makes it 3, while an
            // empty one leaves it at 2, so the same page is asked for next time.
            page++;
        }
        if (isViewAttached()) {
            // null or an empty list reaches the view both when there is no data and when the
            // request failed; see the failed method below.
            getView().appendDownloadList(data == null ? null : data.getList());
        }
    }

    @Override
    public void onRequestNextPagerListFailed() {
        if (isViewAttached()) {
            getView().appendDownloadList(null);
        }
    }

    @Override
    public void onDeleteErrorBookResult(boolean success, ArrayList<ErrorBookItemInfo> items) {
        if (isViewAttached()) {
            // null tells the view that the delete failed.
            getView().onItemsDeleted(success ? items : null);
        }
    }

    @Override
    public void onRetryDownloadSuccess(long id, long time) {
        if (isViewAttached()) {
            getView().showRecreateProgress(false);
            // true with status 0 resets the row to the generating status described in
            // ErrorBookItemInfo.
            getView().updateItemStatus(id, true, 0);
            getView().showToast("下载任务已重新创建，约" + time + "秒后可下载");
        }
    }

    @Override
    public void onRetryDownloadFailed(int code, String msg) {
        if (isViewAttached()) {
            getView().showRecreateProgress(false);
            getView().showToast(msg);
        }
    }
}
