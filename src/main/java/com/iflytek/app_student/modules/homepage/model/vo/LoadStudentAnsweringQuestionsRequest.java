/*
 * Request for a student's answers on one homework, identified by token, homework id, student
 * homework id and class id. All four are set once in the constructor.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 学生答题情况请求
 */
public class LoadStudentAnsweringQuestionsRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;
    private String classId;

    public LoadStudentAnsweringQuestionsRequest(String token, String homeWorkId, String stuHwId, String classId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
        this.classId = classId;
    }
}
