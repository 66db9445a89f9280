/*
 * The student's details as the service answers them.
 */
package com.iflytek.xrx.module_user_manager.student.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

public class StudentUserResponse extends BaseResponse {
    private StudentUserModel result;

    public StudentUserModel getResult() {
        return result;
    }
}
