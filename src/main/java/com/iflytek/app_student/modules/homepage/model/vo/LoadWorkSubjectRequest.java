/*
 * Subject list request whose only parameter is the token given to the constructor.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 作业科目列表请求
 */
public class LoadWorkSubjectRequest extends BaseRequest {
    private String token;

    public LoadWorkSubjectRequest(String token) {
        this.token = token;
    }
}
