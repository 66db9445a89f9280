/*
 * Immutable parameter holder that the presenters send through the getParams method inherited from
 * BaseRequest. Each call fills only what it needs and passes null elsewhere: recognition and text
 * fetch omit hwId and content, and the report request omits imgUrl.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 智能批改请求：type 为批改方式（0 识别，1 批改），imgUrl 为作文图片，content 为作文文本
 */
public class SmartContentRequest extends BaseRequest {
    private int type;
    private String stuHwId;
    private String hwId;
    private String imgUrl;
    private String content;

    public SmartContentRequest(int type, String stuHwId, String hwId, String imgUrl, String content) {
        this.type = type;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
        this.imgUrl = imgUrl;
        this.content = content;
    }
}
