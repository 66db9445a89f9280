/*
 * Holds the parameters of one homework list page: student id, class id, page number and page size,
 * all set only by the constructor.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 自主学习作业列表请求
 */
public class SelfStudyListRequest extends BaseRequest {
    private String stuId;
    private String classId;
    private int pageNum;
    private int pageSize;

    public SelfStudyListRequest(String stuId, String classId, int pageNum, int pageSize) {
        this.stuId = stuId;
        this.classId = classId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
