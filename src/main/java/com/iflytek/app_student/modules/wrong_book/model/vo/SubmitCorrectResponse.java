/*
 * Reply to a correction submit; info is a public field read directly.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 提交消错的返回：info 为给学生的提示
 */
public class SubmitCorrectResponse extends BaseResponse {
    public String info;
}
