/*
 * The score analysis (学情分析): the total and per-subject scores of one exam, with the ways on
 * to the report history, the topic analysis and the original paper. The exam comes in the
 * arguments ("examInfo") when a report is opened for it; as the hub's first tab it loads the
 * child's most recent exam instead. An exam still being marked, or the newest exam while a parent
 * is still to be bound ("isGuideParent"), shows "阅卷中" in place of the score.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

/**
 * Fragment that draws one exam's total and per-subject scores. It is also the listener for its own
 * buttons, its prompt view's retry and its subject menu. The exam is either handed in through the
 * arguments or fetched as the child's most recent exam.
 */
public class ExamScoreAnalysisFragment extends BaseFragment implements View.OnClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener, SubjectMenuList.OnItemClickListener {

    private View mRootView;
    private ExceptionalSituationPromptView mPromptView;
    private View mContentView;
    private TextView mExamNameTxt;
    private StepArcView mArcView;
    private RiseNumberTextView mScoreTxt;
    private TextView mMarkingTxt;
    private SubjectMenuList mSubjectMenu;
    private TextView mSubjectScoreTxt;

    /**
     * The exam being drawn; it stays null until the arguments supply it or a recent-exam request
     * succeeds.
     */
    private WholeExamInfo mExamInfo;
    /**
     * When true, an exam that is not yet signed is shown as still being marked, in both the total
     * and every subject line.
     */
    private boolean mIsGuideParent;
    /**
     * True when the exam was handed in; false when this tab follows the most recent exam.
     */
    private boolean mFixedExam;

    @Override
    public void onFragmentCreate(Bundle bundle) {
        Bundle args = getArguments();
        if (args != null) {
            mExamInfo = (WholeExamInfo) args.getSerializable("examInfo");
            mIsGuideParent = args.getBoolean("isGuideParent", false);
        }
        // Set only here, from the arguments, so a recent exam loaded later still counts as not
        // fixed and updateViews keeps fetching a fresh one.
        mFixedExam = mExamInfo != null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and the first data step are built only once; later calls reuse the cached
        // root, so a tab that is recreated keeps what it already shows.
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_exam_score_analysis, container, false);
            mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(AppResources.Id.prompt_view);
            mPromptView.setOnPromptClickListener(this);
            mContentView = mRootView.findViewById(AppResources.Id.score_content);
            mExamNameTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_exam_name);
            mArcView = (StepArcView) mRootView.findViewById(AppResources.Id.step_arc_view);
            mScoreTxt = (RiseNumberTextView) mRootView.findViewById(AppResources.Id.txt_score);
            mMarkingTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_marking);
            mSubjectMenu = (SubjectMenuList) mRootView.findViewById(AppResources.Id.subject_menu);
            mSubjectMenu.setOnItemClickListener(this);
            mSubjectScoreTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_subject_score);
            mRootView.findViewById(AppResources.Id.btn_history_report).setOnClickListener(this);
            mRootView.findViewById(AppResources.Id.btn_topic_parse).setOnClickListener(this);
            mRootView.findViewById(AppResources.Id.btn_exam_paper).setOnClickListener(this);
            // A fixed exam can be drawn at once, while the recent one must be fetched first, and
            // it is drawn in the callback.
            if (mFixedExam) {
                showExam();
            } else {
                loadRecentExam();
            }
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again; adding it while it is still attached would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void loadRecentExam() {
        // When offline, no request is sent; the prompt's retry leads to promptClick, which calls
        // back here.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mContentView.setVisibility(View.GONE);
            mPromptView.showPrompt(getResources().getString(AppResources.Strings.exception_network_error),
                    AppResources.Drawable2.excepion_network_error, "重新加载", this);
            return;
        }
        // If the user info throws, the request is still sent, with an empty child id.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        mPromptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取考试信息");
        // The fragment's hashCode is used as the request tag. Both callbacks return early when the
        // fragment is no longer added, because getResources and the views need an attached
        // fragment.
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfoWithTag(mContext, childId, "",
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (!isAdded()) {
                            return;
                        }
                        // A reply that cannot be parsed is handed to showExam as it is, and
                        // showExam turns a null exam or an empty id into the "no report" prompt.
                        mExamInfo = PaperJsonUtils.parseWholeExamInfo(String.valueOf(result));
                        showExam();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        mContentView.setVisibility(View.GONE);
                        mPromptView.showPrompt(getResources().getString(AppResources.Strings.exception_network_error),
                                AppResources.Drawable2.excepion_network_error, "重新加载", ExamScoreAnalysisFragment.this);
                    }
                }, String.valueOf(hashCode()));
    }

    private void showExam() {
        // Covers both the case of no exam yet and a reply without an exam id, and it hides the
        // content so that no stale scores stay visible.
        if (mExamInfo == null || TextUtils.isEmpty(mExamInfo.getExamId())) {
            mContentView.setVisibility(View.GONE);
            mPromptView.showPrompt("目前还没有考试报告哦～", AppResources.Drawable2.paper_score_no_report);
            return;
        }
        mPromptView.hide();
        mContentView.setVisibility(View.VISIBLE);
        mExamNameTxt.setText(mExamInfo.getExamName());
        // Marking is shown when the exam is not final, or when the viewer is a parent still to be
        // bound and has not signed. For example, a final exam that is unsigned gives "阅卷中" when
        // mIsGuideParent is true, but gives the score (or "暂无成绩" without one) when it is false.
        boolean marking = !mExamInfo.isFinal() || (mIsGuideParent && !mExamInfo.isSinged());
        if (marking || !mExamInfo.isHasScore()) {
            mScoreTxt.setVisibility(View.INVISIBLE);
            mMarkingTxt.setVisibility(View.VISIBLE);
            mMarkingTxt.setText(marking ? "阅卷中" : "暂无成绩");
        } else {
            mMarkingTxt.setVisibility(View.GONE);
            mScoreTxt.setVisibility(View.VISIBLE);
            float score = parseScore(mExamInfo.getScoreStr());
            // The arc's full value is the standard total score when it is positive, and otherwise
            // the score itself. For example, a total of 0 with a score of 85.5 draws a full arc of
            // 85.5 out of 85.5.
            mArcView.setCurrentCount(mExamInfo.getStandardTotalScore() > 0 ? mExamInfo.getStandardTotalScore() : score, score);
            mArcView.animaText(mScoreTxt, score);
        }
        // With subjects present, the first one is selected by calling the click handler directly,
        // so the subject line is filled in without a tap.
        if (mExamInfo.getSubjectScores() != null && mExamInfo.getSubjectScores().size() > 0) {
            mSubjectMenu.setVisibility(View.VISIBLE);
            mSubjectMenu.setContent(mExamInfo.getSubjectScores(), -1);
            onItemClick(null, 0);
        } else {
            mSubjectMenu.setVisibility(View.GONE);
            mSubjectScoreTxt.setText("");
        }
    }

    /**
     * Any failure gives 0, whether from null (NullPointerException) or from text that is not a
     * number such as "A" (NumberFormatException), so a bad score string shows 0 and does not
     * crash.
     */
    private static float parseScore(String score) {
        try {
            return Float.parseFloat(score);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        mSubjectMenu.setSelected(position);
        SingleSubjectExamInfo subject = mExamInfo.getSubjectScores().get(position);
        // This is the same marking rule as showExam, so a subject never shows a score while the
        // total shows "阅卷中". A subject with an empty score also shows "阅卷中"; otherwise the line
        // reads, for example, "数学：112分".
        boolean marking = !mExamInfo.isFinal() || (mIsGuideParent && !mExamInfo.isSinged());
        mSubjectScoreTxt.setText(subject.getSubjectName() + "：" + (marking || TextUtils.isEmpty(subject.getScore()) ? "阅卷中" : subject.getScore() + "分"));
    }

    /**
     * 签名完成后更新
     */
    public void setSingedFlag(String examId) {
        // Only the exam currently held is marked signed, matched by id. The flag stays on
        // mExamInfo, so if the views do not exist yet, the first showExam picks it up.
        if (mExamInfo != null && TextUtils.equals(mExamInfo.getExamId(), examId)) {
            mExamInfo.setSinged(true);
            if (mRootView != null) {
                showExam();
            }
        }
    }

    /**
     * VIP状态改变后更新
     */
    public void updateViews() {
        // Before the views are built there is nothing to refresh; a fixed exam is redrawn from its
        // current data, while the recent exam is fetched again.
        if (mRootView == null) {
            return;
        }
        if (mFixedExam) {
            showExam();
        } else {
            loadRecentExam();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_history_report) {
            // The history list gets flag 0 and the same guide-parent state that this fragment
            // uses.
            Intent intent = new Intent(getActivity(), ExamHistoryListActivity.class);
            intent.putExtra("flag", 0);
            intent.putExtra("isGuideParent", mIsGuideParent);
            startActivity(intent);
        } else if (id == AppResources.Id.btn_topic_parse) {
            Intent intent = new Intent(getActivity(), TopicParseActivity.class);
            // Passes mExamInfo as it is held at the moment of the click, so before the recent exam
            // arrives this is null.
            intent.putExtra("examInfo", mExamInfo);
            startActivity(intent);
        } else if (id == AppResources.Id.btn_exam_paper) {
            Intent intent = new Intent(getActivity(), ExamPaperActivity.class);
            intent.putExtra("examInfo", mExamInfo);
            startActivity(intent);
        }
    }

    @Override
    public void promptClick() {
        // Every retry reloads the most recent exam; the retry prompts that lead here are shown
        // only by loadRecentExam.
        loadRecentExam();
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
