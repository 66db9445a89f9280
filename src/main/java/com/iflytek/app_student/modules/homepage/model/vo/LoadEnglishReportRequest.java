/*
 * English report request carrying the token, homework id and student homework id. All three are
 * set in the constructor, and the class offers no way to change them.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 英语口语报告请求
 */
public class LoadEnglishReportRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public LoadEnglishReportRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
