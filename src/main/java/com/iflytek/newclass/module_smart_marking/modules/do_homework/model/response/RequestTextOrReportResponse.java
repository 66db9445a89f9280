/*
 * Shared response shape for the recognize, getTextContent and submit calls; result may be null,
 * which TextUploadPresenter checks before reading text.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 作文图片识别或内容提交的返回：识别出（或提交）的文本及图片地址
 */
public class RequestTextOrReportResponse extends BaseResponse {
    public ResultBean result;

    public static class ResultBean {
        public String text;
        public String imgUrl;
    }
}
