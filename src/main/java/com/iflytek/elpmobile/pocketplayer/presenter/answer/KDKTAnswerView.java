/*
 * View side of answering: it receives the question to show, the submit result, or an error.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.answer;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;

/**
 * 答题页面：展示题目、提交结果（1 为正确）和提交失败
 */
public interface KDKTAnswerView {

    void render(KDKTTopicInfoObject topicInfo);

    void submitSuccess(int isRight);

    void onError();
}
