/*
 * Opens an exam report. openNewReport opens the H5 report (ExamH5ReportActivity, whose page is
 * the report URL from the report config) for an exam id. openReport takes the caller's intent,
 * which carries the exam ("examInfo") and may carry "isGuideParent": when the report config
 * says H5 it goes to the H5 report, otherwise to the native report (ExamReportActivity).
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.ui.exam.ExamReportActivity;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;

public class Jump2ReportUtils {

    public static void openNewReport(Context context, String examId) {
        if (context == null || TextUtils.isEmpty(examId)) {
            return;
        }
        Intent intent = new Intent(context, ExamH5ReportActivity.class);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }

    public static void openReport(Context context, Intent intent, String examId) {
        if (context == null) {
            return;
        }
        if (UserConfig.getInstance().isOpenH5Report() == 1) {
            openNewReport(context, examId);
            return;
        }
        Intent reportIntent = intent != null ? new Intent(intent) : new Intent();
        reportIntent.setClass(context, ExamReportActivity.class);
        reportIntent.putExtra("examId", examId);
        context.startActivity(reportIntent);
    }
}
