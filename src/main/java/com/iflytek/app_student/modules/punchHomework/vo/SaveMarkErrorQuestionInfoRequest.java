/*
 * Request pairing a homework id with the question list passed as one prebuilt string rather than a
 * List.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SaveMarkErrorQuestionInfoRequest extends BaseRequest {
    private String hwId;
    private String questionList;

    public SaveMarkErrorQuestionInfoRequest(String hwId, String questionList) {
        this.hwId = hwId;
        this.questionList = questionList;
    }
}
