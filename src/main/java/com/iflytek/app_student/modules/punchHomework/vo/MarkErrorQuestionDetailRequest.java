/*
 * Request carrying only the homework id, set once in the constructor.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class MarkErrorQuestionDetailRequest extends BaseRequest {
    private String hwId;

    public MarkErrorQuestionDetailRequest(String hwId) {
        this.hwId = hwId;
    }
}
