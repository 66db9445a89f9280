/*
 * Shows the homework centre. It first asks GetAuthorityPresenter whether the student may use it,
 * then fetches the subject list, builds one tab per subject and shows the selected subject's
 * homework in a single HomeworkPageViewItem. The prompt view covers the screen while loading, on
 * failure and when nothing is assigned, and its button restarts the flow from the authority check.
 * Tapping a homework entry routes by homework type either to AnchorHomeworkActivity or to
 * PaperListAdapter.openPaper. Tab selection, item clicks and the refresh message all use subjects
 * and currentSubject, so currentSubject must stay a valid index into subjects.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.study.adapter.PaperListAdapter;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.presenter.GetAuthorityPresenter;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.view.GetAuthorityView;
import com.iflytek.elpmobile.assignment.ui.study.view.HomeworkPageViewItem;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业中心：先查权限，有权限时按科目列出作业；点作业按类型进入推题作业或做题页
 */
public class HomeworkCentersActivity extends BaseActivity implements GetAuthorityView, View.OnClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Filled through addPresenter; onDestroy detaches each entry.
     */
    private final List<BasePresenter> presenters = new ArrayList<BasePresenter>();
    private GetAuthorityPresenter authorityPresenter;
    private ExceptionalSituationPromptView promptView;
    private LinearLayout subjectLayout;
    private HomeworkPageViewItem homeworkView;
    /**
     * Each entry is {subjectId, subjectName}. Element 0 is the id passed to the page view and
     * adapter, and element 1 is the tab label.
     */
    private final List<String[]> subjects = new ArrayList<String[]>();
    /**
     * Index into subjects of the selected tab. It only means something while subjects is
     * non-empty, which onMessage checks before reusing it.
     */
    private int currentSubject;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeworkCentersActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_homework_centers);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("作业中心");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View anchor) {
            }
        });
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(this);
        subjectLayout = (LinearLayout) findViewById(R.id.layout_subjects);
        homeworkView = (HomeworkPageViewItem) findViewById(R.id.homework_page);
        // This activity is the page view's click listener, and onClick expects the clicked view's
        // tag to be a HomeworkPaper.
        homeworkView.setOnClickListener(this);
        // Created before loadAuthority, which calls it straight away.
        authorityPresenter = new GetAuthorityPresenter(this);
        loadAuthority();
    }

    private void loadAuthority() {
        // The loading prompt covers the screen until showError, or the subject callbacks after
        // showAuthority, replace it with another prompt or hide it.
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        authorityPresenter.loadAuthority();
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
        presenters.add(presenter);
    }

    @Override
    public void showAuthority(GetAuthorityResponse response) {
        // The response content is not read: any authority result passed here moves on to the
        // subject list.
        loadSubjects();
    }

    @Override
    public void showError(String message) {
        // Hides the page view so only the no-access prompt shows. Its retry button calls back into
        // promptClick through this listener.
        homeworkView.setVisibility(View.GONE);
        promptView.showPrompt("暂未开通作业中心，请联系老师", R.drawable.excepion_empty_message, "重新加载", this);
    }

    private void loadSubjects() {
        AppEngine.getInstance().getNetworkManager().getStuSubjectList(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Cleared first so a reload replaces the earlier subjects instead of appending to
                // them.
                subjects.clear();
                try {
                    JSONArray list = new JSONArray(result.toString());
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject subject = list.getJSONObject(i);
                        // getString throws if subjectId is missing, while optString falls back to
                        // a default for the name. Any exception empties the whole list in the
                        // catch, so one bad entry leads to the empty-state prompt.
                        subjects.add(new String[]{subject.getString("subjectId"), subject.optString("subjectName")});
                    }
                } catch (Exception e) {
                    subjects.clear();
                }
                // Covers both an empty array and a parse failure.
                if (subjects.isEmpty()) {
                    promptView.showPrompt("当前老师还没有布置作业哦~", R.drawable.excepion_empty_message);
                    return;
                }
                promptView.hide();
                buildSubjectTabs();
                // The first tab is selected by default; the list is known to be non-empty here.
                selectSubject(0);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // The prompt's click listener is this activity, so tapping it restarts from
                // loadAuthority.
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            }
        });
    }

    private void buildSubjectTabs() {
        // Old tabs are removed so child i matches subjects entry i, which selectSubject relies on
        // when colouring tabs by child index.
        subjectLayout.removeAllViews();
        for (int i = 0; i < subjects.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(subjects.get(i)[1]);
            int padding = getResources().getDimensionPixelSize(R.dimen.px30);
            // Uses the full px30 size horizontally and half of it vertically; for example, 30 px
            // gives 30 left and right and 15 top and bottom.
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // A final copy per tab makes each listener select its own subject rather than the
            // loop's last index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSubject(index);
                }
            });
            subjectLayout.addView(tab);
        }
    }

    /**
     * Records the index, recolours every tab so only the chosen one uses the selected colour, then
     * reloads the page view with that subject's id and name. onMessage also calls this to refresh.
     */
    private void selectSubject(int index) {
        currentSubject = index;
        for (int i = 0; i < subjectLayout.getChildCount(); i++) {
            TextView tab = (TextView) subjectLayout.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == index ? R.color.study_navigate_text_selected
                    : R.color.study_navigate_text_normal));
        }
        homeworkView.setVisibility(View.VISIBLE);
        homeworkView.initData(subjects.get(index)[0], subjects.get(index)[1], false);
    }

    /** 作业列表里的状态按钮，tag 为该作业 */
    @Override
    public void onClick(View v) {
        // Clicks from views without a HomeworkPaper tag are ignored.
        if (!(v.getTag() instanceof HomeworkPaper)) {
            return;
        }
        HomeworkPaper paper = (HomeworkPaper) v.getTag();
        String type = paper.getHomeworkType();
        // These four types open AnchorHomeworkActivity with the paper id, homework id and url.
        // Every other type goes through openPaper.
        if (type.equals("after_exam_on") || type.equals("after_exam_off") || type.equals("custom_on")
                || type.equals("custom_off")) {
            AnchorHomeworkActivity.start(this, paper.getmPaperId(), paper.getmHomeWorkId(), paper.getUrl());
        } else {
            // A new adapter is built for each click, with the current subject id and the paper's
            // branch info, just to open the clicked paper.
            new PaperListAdapter(this, subjects.get(currentSubject)[0], paper.getBranchInfo()).openPaper(v);
        }
    }

    @Override
    public void promptClick() {
        loadAuthority();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Refreshes only once subjects have loaded; otherwise currentSubject would index an empty
        // list. Returning true marks the message as handled.
        if (msg.what == 3006 && !subjects.isEmpty()) {
            // 推题作业已提交，刷新列表
            selectSubject(currentSubject);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Every registered presenter is detached before the activity itself is destroyed.
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
