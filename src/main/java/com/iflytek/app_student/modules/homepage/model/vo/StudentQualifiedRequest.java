/*
 * Qualified-list request carrying only the token given to the constructor.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 合格榜请求
 */
public class StudentQualifiedRequest extends BaseRequest {
    private String token;

    public StudentQualifiedRequest(String token) {
        this.token = token;
    }
}
