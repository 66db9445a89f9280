package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 消息列表
 */
public class GetMessageListResponse extends BaseResponse {

    public static class ResultBean {
    }
}
