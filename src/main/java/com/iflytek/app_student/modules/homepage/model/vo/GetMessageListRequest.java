/*
 * Message list request whose only parameter, the token, is set in the constructor.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 消息列表请求
 */
public class GetMessageListRequest extends BaseRequest {
    private String token;

    public GetMessageListRequest(String token) {
        this.token = token;
    }
}
