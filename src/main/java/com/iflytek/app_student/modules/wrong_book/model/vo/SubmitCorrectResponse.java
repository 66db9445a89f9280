package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 提交消错
 */
public class SubmitCorrectResponse extends BaseResponse {
    public field info;

    public field info() {
        return info;
    }

}
