/*
 * Response for saving error questions; adds no fields beyond BaseResponse.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SaveMarkErrorQuestionInfoResponse extends BaseResponse {
}
