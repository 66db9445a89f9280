package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 学生作文报告
 */
public class StuHwReportResponse extends BaseResponse {
    public field result;

    public field result() {
        return result;
    }


    public static class ResultBean {
    }
}
