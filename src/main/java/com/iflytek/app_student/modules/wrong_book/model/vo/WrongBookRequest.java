/*
 * Holds parameters for the wrong-book calls. The shown presenters use the first constructor for
 * subject, cause and record queries and the second for the submit. Fields a constructor does not
 * take stay null.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 错题本请求：科目、错题及消错内容（按接口需要填写）
 */
public class WrongBookRequest extends BaseRequest {
    private String token;
    private String subjectCode;
    private String errorQuestionId;
    private String errorCauses;
    private String content;
    private String imgContent;

    /**
     * Argument order is token, subjectCode, errorQuestionId, so callers pass null for whichever
     * one the query does not need.
     */
    public WrongBookRequest(String token, String subjectCode, String errorQuestionId) {
        this.token = token;
        this.subjectCode = subjectCode;
        this.errorQuestionId = errorQuestionId;
    }

    /**
     * Leaves subjectCode null. Causes and image data travel as single strings.
     */
    public WrongBookRequest(String token, String errorQuestionId, String errorCauses, String content, String imgContent) {
        this.token = token;
        this.errorQuestionId = errorQuestionId;
        this.errorCauses = errorCauses;
        this.content = content;
        this.imgContent = imgContent;
    }
}
