/*
 * Calls the download list page makes into each page fragment to switch edit mode, load the list
 * and update a single row.
 */
package com.iflytek.elpmobile.study.errorbook.download.fragment;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

/**
 * 下载列表页通知各分页的接口
 */
public interface ErrorBookListCallback {

    void setEditMode(boolean mode);

    void showDownloadList(ArrayList<ErrorBookItemInfo> items);

    void onItemSelectChanged(ErrorBookItemInfo item);

    void refreshItem(ErrorBookItemInfo item);
}
