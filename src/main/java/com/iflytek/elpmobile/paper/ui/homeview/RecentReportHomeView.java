/*
 * The home card of the newest exam report: the exam's name and total score; a tap opens its
 * report.
 */
package com.iflytek.elpmobile.paper.ui.homeview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;

/**
 * Starts hidden and shows itself only after a valid newest exam has loaded, so an empty or failed
 * answer leaves no card on the home page.
 */
public class RecentReportHomeView extends HomeView implements View.OnClickListener {

    private final TextView examNameView;
    private final TextView scoreView;
    /**
     * Set from each successful answer, even one without an exam id; the card stays hidden in that
     * case.
     */
    private WholeExamInfo examInfo;

    public RecentReportHomeView(Context context, String viewTag) {
        super(context, viewTag);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.Layout.paper_home_recent_report, this, true);
        examNameView = (TextView) findViewById(AppResources.Id.txt_exam_name);
        scoreView = (TextView) findViewById(AppResources.Id.txt_score);
        setOnClickListener(this);
        // Hidden until loadRecentExam has an exam with a non-empty id.
        setVisibility(GONE);
        loadRecentExam();
    }

    private void loadRecentExam() {
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfoReport(getContext(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                examInfo = PaperJsonUtils.parseWholeExamInfo(String.valueOf(result));
                // A null result, or an exam with a null or empty id, leaves the card hidden, since
                // a report cannot be opened without the id.
                if (examInfo == null || examInfo.getExamId() == null || examInfo.getExamId().isEmpty()) {
                    return;
                }
                examNameView.setText(examInfo.getExamName());
                // Shows a score only when the exam is final and has a score: a score string of
                // "95" shows as "95分"; any other case shows "阅卷中".
                scoreView.setText(examInfo.isFinal() && examInfo.isHasScore() ? examInfo.getScoreStr() + "分" : "阅卷中");
                setVisibility(VISIBLE);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (examInfo != null) {
            Intent intent = new Intent();
            // The whole exam goes in as "examInfo" for the native report; openReport copies this
            // intent and adds the exam id.
            intent.putExtra("examInfo", examInfo);
            Jump2ReportUtils.openReport(getContext(), intent, examInfo.getExamId());
        }
    }
}
