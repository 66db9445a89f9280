/*
 * Calls the presenter makes on the download list page to show lists, prompts, progress and row
 * changes.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本下载列表页
 */
public interface ErrorBookDownloadView extends MvpView {

    void showDownloadList(ArrayList<ErrorBookItemInfo> data);

    /**
     * Called with null both when the next page failed and when the response had no data.
     */
    void appendDownloadList(List<ErrorBookItemInfo> lists);

    /**
     * records is null when the delete failed.
     */
    void onItemsDeleted(ArrayList<ErrorBookItemInfo> records);

    void setEditMode(boolean isEdit);

    void showLoading(boolean isShown);

    void hidePrompt();

    void showEmpty();

    void showDeleteProgress(boolean isShown);

    void showRecreateProgress(boolean isShown);

    void onItemSelectChanged(ErrorBookItemInfo info);

    /**
     * @param object   ErrorBookItemInfo 或其 id（Long）
     * @param doUpdate 为 true 时先把状态改为 status
     */
    void updateItemStatus(Object object, boolean doUpdate, int status);

    void showToast(String msg);
}
