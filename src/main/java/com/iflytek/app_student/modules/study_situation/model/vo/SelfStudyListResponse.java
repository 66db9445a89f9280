package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 自主学习作业列表
 */
public class SelfStudyListResponse extends BaseResponse {

    public static class ResultBean {
    }
}
