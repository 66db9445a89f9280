/*
 * One page of the exam (or homework) history: the exams on it and the paging cursor that the
 * next request sends back.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryExamInfos {

    private int pageIndex;
    private int pageSize;
    private int actualPosition;
    private boolean hasNextPage;
    private List<WholeExamInfo> wholeExamInfos = new ArrayList<WholeExamInfo>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<WholeExamInfo> getWholeExamInfos() {
        return wholeExamInfos;
    }
}
