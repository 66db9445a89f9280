/*
 * Shows the answer report of an error-topic consolidation practice, built from the report JSON
 * passed at launch. Tapping a question reopens the practice screen in parse mode at that question.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkReportActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

import java.util.HashMap;

/**
 * 错题巩固练习的答题报告，点题号看该题解析
 */
public class ErrorTopicConsolidationReportActivity extends BaseHomeworkReportActivity {

    private static final String REPORT_KEY = "report";

    private String reportJson;

    public static void launch(Context context, String reportJson) {
        Intent intent = new Intent(context, ErrorTopicConsolidationReportActivity.class);
        intent.putExtra(REPORT_KEY, reportJson);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        reportJson = getIntent().getStringExtra(REPORT_KEY);
    }

    @Override
    protected void loadData() {
        // Parsed locally from the intent string without a request; a null result or an empty topic
        // list shows the empty prompt.
        topicPackage = HomeworkParser.parseQuestionPackage(this, reportJson);
        if (topicPackage == null || topicPackage.getTopicList().isEmpty()) {
            showEmptyPrompt("暂无报告");
            return;
        }
        // Configs are keyed by code, and a later config with the same code replaces an earlier
        // one.
        configs = new HashMap<String, CommonHomeworkConfig>();
        if (topicPackage.getHomeworkConfigs() != null) {
            for (CommonHomeworkConfig config : topicPackage.getHomeworkConfigs()) {
                configs.put(config.getCode(), config);
            }
        }
        hideExceptionPrompt();
        showReport();
    }

    @Override
    protected void onQuestionSelected(int position) {
        // Passes the whole report JSON plus the tapped position, so the parse screen rebuilds the
        // same package and opens at that question.
        ErrorTopicConsolidationStudyActivity.launchParse(this, reportJson, position);
    }

    @Override
    protected void onGoOn() {
        finish();
    }
}
