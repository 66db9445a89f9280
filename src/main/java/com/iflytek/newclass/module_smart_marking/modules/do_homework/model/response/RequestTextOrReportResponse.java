package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 识别文本或批改报告
 */
public class RequestTextOrReportResponse extends BaseResponse {

    public static class ResultBean {
    }
}
