/*
 * After a grade is chosen, requests that grade's daily questions and shows them in a
 * pinned-section list as two groups. The first group is a daily-question header followed by the
 * default paper's papers. The second is an elite-paper header followed by the everyday paper's
 * papers. The grade request and selection come from BaseGradeSelectActivity, which also supplies
 * listAdapter and getGradeCode. showingGroupQuestions records whether a grade has been chosen, so
 * a retry repeats the right request.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.DailyQuestionAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyGroupQuestion;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一题/精品试卷
 */

public class DailyQuestionActivity extends BaseGradeSelectActivity {

    private PinnedSectionListView listView;
    /**
     * This starts false and becomes true on the first grade selection. Nothing here resets it.
     */
    private boolean showingGroupQuestions = false;

    public static final void start(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, DailyQuestionActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(PocketResources.Layout.activity_pocket_daily_question);
        // initViews both builds the list and starts the grade request, so loading begins as soon
        // as the page is created.
        initViews();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView titleView = (TextView) findViewById(PocketResources.Id.txt_head_title);
        titleView.setText(PocketResources.StringRes.str_p_daily_question);

        listView = (PinnedSectionListView) findViewById(PocketResources.Id.psl);
        listView.setShadowVisible(false);
        // The adapter is stored in the inherited listAdapter field, which the grade and question
        // callbacks fill.
        listAdapter = new DailyQuestionAdapter(this);
        listView.setAdapter(listAdapter);

        showPageLoading();
        requestGrades();
    }

    @Override
    protected void onGradeSelected(int position) {
        showingGroupQuestions = true;
        // The previous grade's rows are cleared before the new request, so stale items never show
        // while loading.
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
        initSpinner();
    }

    private void initSpinner() {
        showPageLoading();
        CourseApi.getDailyQuestions(this, getGradeCode(), new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String result) {
                stopPageLoading();
                try {
                    Gson gson = new Gson();
                    DailyGroupQuestion dailyGroupQuestion = gson.fromJson(result, DailyGroupQuestion.class);
                    List<DailyQuestion> testPapers = new ArrayList<DailyQuestion>();

                    // A row with itemType 0 acts as a section header, and the papers of that group
                    // follow it. This header uses groupId 1; the elite-paper header below uses
                    // groupId 0.
                    DailyQuestion dailyQuestion = new DailyQuestion();
                    dailyQuestion.itemType = 0;
                    dailyQuestion.setGroupId(1);
                    dailyQuestion.setGroupTitleResId(PocketResources.StringRes.str_p_daily_question);
                    dailyQuestion.setGroupDesResId(PocketResources.StringRes.str_p_daily_question_des);
                    dailyQuestion.setGroupIndicationResId(PocketResources.DrawableRes2.p_subject_icon);
                    testPapers.add(dailyQuestion);

                    // The default paper's papers fill the daily-question section, while the
                    // everyday paper's papers fill the elite-paper section below.
                    DailyGroupQuestion.EverydayPaperBean everydayPaperBean = dailyGroupQuestion.getDefaultPaper();
                    appendPapers(testPapers, everydayPaperBean);

                    dailyQuestion = new DailyQuestion();
                    dailyQuestion.itemType = 0;
                    dailyQuestion.setGroupId(0);
                    dailyQuestion.setGroupTitleResId(PocketResources.StringRes.str_p_elite_examination_paper);
                    dailyQuestion.setGroupDesResId(PocketResources.StringRes.str_p_elite_examination_paper_des);
                    dailyQuestion.setGroupIndicationResId(PocketResources.DrawableRes2.p_test_paper_icon);
                    testPapers.add(dailyQuestion);

                    everydayPaperBean = dailyGroupQuestion.getEverydayPaper();
                    appendPapers(testPapers, everydayPaperBean);

                    // The whole list is replaced in one call, so both headers and their papers
                    // appear together.
                    listAdapter.setList(testPapers);
                    listAdapter.notifyDataSetChanged();
                } catch (JsonSyntaxException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    ToastUtils.showDataError(DailyQuestionActivity.this);
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int status, String errorString) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void appendPapers(List<DailyQuestion> testPapers, DailyGroupQuestion.EverydayPaperBean everydayPaperBean) {
        // A null bean adds no rows, but its header has already been added. Example: a null default
        // paper leaves the daily-question header directly above the elite-paper header.
        if (null == everydayPaperBean) return;
        List<DailyQuestion> papers = everydayPaperBean.getPapers();
        if (!ListUtils.isEmpty(papers)) {
            // The last paper of each section is flagged; with three papers, index 2 gets the flag.
            // The beans are mutated before being added to the list.
            papers.get(papers.size() - 1).setLastInSection(true);
            testPapers.addAll(papers);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // No messages are handled here.
        return false;
    }

    @Override
    public void onFragmentMessage(int tag, Object... message) {

    }

    @Override
    public void onTryRefreshAgain() {
        // Once a grade has been chosen, a retry repeats the question request for the current
        // grade. Before that, it retries loading the grade list.
        if (showingGroupQuestions) {
            initSpinner();
        } else {
            requestGrades();
        }
    }
}
