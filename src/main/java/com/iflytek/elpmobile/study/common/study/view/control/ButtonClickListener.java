/*
 * Callbacks for a question's photo-answer button and its essay-marking submit button.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

/**
 * 题目里的拍照作答、作文批改提交按钮
 */
public interface ButtonClickListener {

    void onPhotoClick();

    void onMarkCommit(String surveyInstanceId, String topicId);
}
