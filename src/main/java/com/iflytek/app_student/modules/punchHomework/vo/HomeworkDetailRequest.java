/*
 * Request holding a homework id and a student homework id, both set once through the constructor
 * and never changed afterwards.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HomeworkDetailRequest extends BaseRequest {
    private String homeWorkId;
    private String stuHwId;

    public HomeworkDetailRequest(String homeWorkId, String stuHwId) {
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
