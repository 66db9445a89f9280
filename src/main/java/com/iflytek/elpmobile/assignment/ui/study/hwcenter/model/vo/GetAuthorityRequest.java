/*
 * Holds only the user token given to its constructor and adds no other members to BaseRequest.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 查询作业中心权限的请求
 */
public class GetAuthorityRequest extends BaseRequest {
    private String token;

    public GetAuthorityRequest(String token) {
        this.token = token;
    }
}
