/*
 * Reuses the vacation question screen as a read-only report. It switches to parse mode, hides the
 * submit button, starts at the first question, and its onSubmit simply closes the screen.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.model.ActivityType;

/**
 * 假期作业报告：交卷后的试题逐题解析（正确答案、所选答案、解析和讲解视频）
 */
public class ReportActivity extends VacationHomeWorkStudyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after the whole parent onCreate has run, which sets Vacation first.
        activityType = ActivityType.Parse;
    }

    @Override
    protected void prepareQuestionView() {
        submitButton.setVisibility(View.GONE);
        // 报告从第一题看起
        currentIndex = 0;
    }

    @Override
    public void onSubmit() {
        finish();
    }
}
