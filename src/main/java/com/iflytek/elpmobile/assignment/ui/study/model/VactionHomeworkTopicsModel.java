/*
 * Parameters for fetching a vacation paper's questions, turned into RequestParams under the keys
 * token, homeworkId and paperId.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.loopj.android.http.RequestParams;

/**
 * 取假期作业试题的参数
 */
public class VactionHomeworkTopicsModel {
    private final String token;
    private final String homeworkId;
    private final String paperId;

    public VactionHomeworkTopicsModel(String token, String homeworkId, String paperId) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.paperId = paperId;
    }

    public RequestParams toRequestParam() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("homeworkId", homeworkId);
        params.put("paperId", paperId);
        return params;
    }

    /**
     * Same as toRequestParam; both build a new RequestParams on every call.
     */
    public RequestParams getRequestParam() {
        return toRequestParam();
    }
}
