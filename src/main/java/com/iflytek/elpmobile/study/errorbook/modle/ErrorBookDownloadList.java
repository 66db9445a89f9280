/*
 * One page of the list as parsed by Gson. getList can return null, so callers check it with
 * ListUtils.isEmpty.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.util.ArrayList;

/**
 * 下载列表的一页
 */
public class ErrorBookDownloadList {
    private int totalCount;
    private ArrayList<ErrorBookItemInfo> list;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<ErrorBookItemInfo> getList() {
        return list;
    }
}
