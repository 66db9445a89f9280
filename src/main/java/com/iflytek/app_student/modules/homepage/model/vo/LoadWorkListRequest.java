/*
 * Work list request carrying token, subject code, completion status, page index, page size and the
 * lastCreateTime cursor, all fixed in the constructor.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 作业列表请求：科目、完成状态、分页及时间游标
 */
public class LoadWorkListRequest extends BaseRequest {
    private String token;
    private String subjectCode;
    private int completeStatus;
    private int pageIndex;
    private int pageSize;
    private long lastCreateTime;

    /**
     * Nothing is validated, so the page index, page size and cursor are sent exactly as passed.
     */
    public LoadWorkListRequest(String token, String subjectCode, int completeStatus, int pageIndex, int pageSize, long lastCreateTime) {
        this.token = token;
        this.subjectCode = subjectCode;
        this.completeStatus = completeStatus;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.lastCreateTime = lastCreateTime;
    }
}
