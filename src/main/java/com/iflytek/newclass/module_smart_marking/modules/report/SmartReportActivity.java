/*
 * Shows the essay report for one student homework, with the path chosen by the alreadyPub extra.
 * When the report is published, it hides the hint and asks ReportPresenter for the report, which
 * comes back through showReport or showError. Otherwise it shows the hint and reads the report
 * that SmartResultActivity archived in LockReportStore. Both paths end in showScore, which clears
 * and rebuilds the line list. loadDataAsync uses views bound in initView, so those must be bound
 * first.
 */
package com.iflytek.newclass.module_smart_marking.modules.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.module_smart_marking.modules.report.presenter.ReportPresenter;
import com.iflytek.newclass.module_smart_marking.modules.report.view.ReportView;
import com.iflytek.newclass.module_smart_marking.report.LockReportStore;
import com.iflytek.newclass.module_smart_marking.views.SmartDisplayLineView;

import java.util.List;

/**
 * 作文报告：老师发布后显示班级统计和学生的批改报告；未发布时显示本地存档的最近一次批改结果
 */
public class SmartReportActivity extends BaseMvpActivity implements ReportView {

    private static final String KEY_CLASS_ID = "classId";
    private static final String KEY_HW_ID = "hwId";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_OVER_DUE = "overDue";
    private static final String KEY_ALREADY_PUB = "alreadyPub";

    private String classId;
    private String hwId;
    private String stuHwId;
    private boolean alreadyPub;
    private TextView scoreView;
    private TextView classScoreView;
    private TextView hintView;
    private LinearLayout lineContainer;

    /**
     * Launcher that packs the ids and flags into extras that initData reads back.
     */
    public static void start(Context context, String classId, String hwId, String stuHwId, boolean overDue, boolean alreadyPub) {
        Intent intent = new Intent(context, SmartReportActivity.class);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_OVER_DUE, overDue);
        intent.putExtra(KEY_ALREADY_PUB, alreadyPub);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.smart_activity_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        classId = intent.getStringExtra(KEY_CLASS_ID);
        hwId = intent.getStringExtra(KEY_HW_ID);
        stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
        // A missing flag defaults to false, which takes the local-archive path.
        alreadyPub = intent.getBooleanExtra(KEY_ALREADY_PUB, false);
    }

    @Override
    public void initView() {
        scoreView = $(AppResources.id.tv_score);
        classScoreView = $(AppResources.id.tv_class_score);
        hintView = $(AppResources.id.tv_hint);
        lineContainer = $(AppResources.id.ll_lines);
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        if (alreadyPub) {
            hintView.setVisibility(View.GONE);
            new ReportPresenter(this).loadReport(classId, hwId, stuHwId);
        } else {
            hintView.setVisibility(View.VISIBLE);
            // Null when SmartResultActivity has stored no report under this stuHwId.
            StuHwReportResponse.ResultBean report = LockReportStore.find(stuHwId);
            // With no archive only the hint shows; the score and lines stay empty.
            if (report != null) {
                showScore(report.stuScore, report.reportDetails);
            }
        }
    }

    @Override
    public void showReport(ReportModel reportModel) {
        // The class line uses the same whole-number formatting as the student score.
        classScoreView.setText("班级平均分 " + formatScore(reportModel.avgScore) + "  班级最高分 " + formatScore(reportModel.maxScore)
                + "  满分 " + formatScore(reportModel.fullScore));
        showScore(reportModel.stuScore, reportModel.mSmartResultModel);
    }

    private void showScore(double score, List<SmartDisplayResultModel> details) {
        scoreView.setText(formatScore(score));
        // Clearing first keeps repeated calls from stacking duplicate lines.
        lineContainer.removeAllViews();
        // Null details still leave the score displayed.
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                SmartDisplayLineView lineView = new SmartDisplayLineView(this);
                // Each line view receives its index in the list and its line result.
                lineView.bindResult(i, details.get(i));
                lineContainer.addView(lineView);
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Errors appear only as a toast; whatever was shown before stays on screen.
        ToastHelper.showCommonToast(this, errorMsg);
    }

    private static String formatScore(double score) {
        // Drops the fraction only for whole values: 85.0 % 1 is 0, so it shows '85', while 85.5
        // shows '85.5'.
        return score % 1 == 0 ? String.valueOf((int) score) : String.valueOf(score);
    }
}
