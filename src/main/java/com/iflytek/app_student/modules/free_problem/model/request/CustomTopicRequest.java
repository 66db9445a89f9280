/*
 * Holds the token, homework id and student homework id for the free practice question request, all
 * fixed at construction and with no getters declared.
 */
package com.iflytek.app_student.modules.free_problem.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 自由练习题目请求
 */
public class CustomTopicRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public CustomTopicRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
