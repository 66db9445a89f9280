/*
 * Carries the token, homeWorkId and stuHwId for a correction answer-card request; the constructor
 * sets all three and nothing here reads or changes them.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 订正答题卡请求
 */
public class GetReviseAnswerCardRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public GetReviseAnswerCardRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
