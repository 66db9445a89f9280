/*
 * Carries the five values needed to save one answered item of a vacation paper and turns them into
 * RequestParams. VacationHomeWorkStudyActivity builds one per answered item during submission,
 * each with a freshly read token.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.loopj.android.http.RequestParams;

/**
 * 保存假期作业一道小题作答的参数
 */
public class VacationHomeworkSavaOneModel {
    private final String token;
    private final String homeworkId;
    private final String paperId;
    private final String topicId;
    private final String answer;

    public VacationHomeworkSavaOneModel(String token, String homeworkId, String paperId, String topicId, String answer) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.paperId = paperId;
        this.topicId = topicId;
        this.answer = answer;
    }

    /**
     * Each call builds a new RequestParams whose keys match the field names.
     */
    public RequestParams toRequestParam() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("homeworkId", homeworkId);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        params.put("answer", answer);
        return params;
    }
}
