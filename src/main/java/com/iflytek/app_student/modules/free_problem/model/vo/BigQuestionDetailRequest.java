/*
 * Holds the token, homework id and student homework id for a big-question detail request, each set
 * once by the constructor.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 大题详情请求
 */
public class BigQuestionDetailRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    /**
     * Stores all three values as given, without checking for null or empty.
     */
    public BigQuestionDetailRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
