/*
 * Holds the token, homework id, student homework id and class id for a request; classId is null
 * when loading content. The presenters send what the inherited getParams() returns.
 */
package com.iflytek.app_student.modules.speech_homework.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 口语作业内容及班级平均分请求
 */
public class SpeechRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;
    private String classId;

    public SpeechRequest(String token, String homeWorkId, String stuHwId, String classId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
        this.classId = classId;
    }
}
