/*
 * Token and book code for both book requests; StudyBookPresenter passes a null code for the book
 * list and the chosen book's code for chapters.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 教材及其章节掌握度请求：bookCode 为空时只取教材列表
 */
public class StudyBookRequest extends BaseRequest {
    private String token;
    private String bookCode;

    public StudyBookRequest(String token, String bookCode) {
        this.token = token;
        this.bookCode = bookCode;
    }
}
