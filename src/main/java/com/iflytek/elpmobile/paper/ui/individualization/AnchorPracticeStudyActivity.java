/*
 * Practice on one knowledge point (anchor) of a learning plan: the anchor's topics for the plan's
 * subject, exam and paper. Handing in sends the answers and closes the screen with the correct
 * rate; the plan's practice counts go up on the server.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.StudyAnswers;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

import org.json.JSONObject;

/**
 * Built on the shared homework screen: initHook reads the anchor and plan, loadData fills
 * questionPackage and homeworkConfigs, and both submit paths send the answers through commitStudy.
 */
public class AnchorPracticeStudyActivity extends BaseHomeworkStudyActivity {

    /**
     * Extra keys shared by launch and initHook; the two must match or the screen opens without an
     * anchor or plan.
     */
    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_PLAN = "studyPlanInfo";

    private String anchorId;
    private StudyPlanInfo plan;

    public static void launch(Context context, String anchorId, StudyPlanInfo studyPlanInfo) {
        Intent intent = new Intent(context, AnchorPracticeStudyActivity.class);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_PLAN, studyPlanInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        anchorId = getIntent().getStringExtra(KEY_ANCHOR_ID);
        // The plan arrives as a Serializable extra, so StudyPlanInfo must stay Serializable.
        plan = (StudyPlanInfo) getIntent().getSerializableExtra(KEY_PLAN);
        // Without a plan an empty StudyPlanInfo is used, so the getters in loadData and
        // commitStudy still have an object; the server then gets whatever those getters return for
        // an empty plan.
        if (plan == null) {
            plan = new StudyPlanInfo();
        }
    }

    @Override
    protected void loadData() {
        showLoading();
        PaperEngine.getInstance().getNetworkManager().requestPlanTopics(this, plan.getSubjectCode(), plan.getExamId(),
                plan.getPaperId(), anchorId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        questionPackage = HomeworkParser.parseQuestionPackage(context, String.valueOf(result));
                        // A package that cannot be parsed, or one with no topics, shows the empty
                        // prompt, and no topics are set up.
                        if (questionPackage == null || ListUtils.isEmpty(questionPackage.getTopicList())) {
                            showEmptyPrompt("暂时没有题目");
                            return;
                        }
                        // The answer configs are built from the package before initTopics, which
                        // needs them in place.
                        homeworkConfigs = StudyAnswers.configs(questionPackage);
                        hidePrompt();
                        initTopics();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // The server message is shown when there is one; otherwise a generic retry
                        // message.
                        showNetworkError(TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
                    }
                });
    }

    @Override
    protected boolean needJumpToUnsubmitted() {
        return false;
    }

    @Override
    protected void submitStudy(int from) {
        // Any submit, whatever its source, goes through the same hand-in, so from does not change
        // what is sent.
        commitStudy(from);
    }

    @Override
    protected void commitStudy(int from) {
        // With nothing loaded or no topics there is nothing to send, so the screen just closes.
        if (questionPackage == null || ListUtils.isEmpty(topicList)) {
            finish();
            return;
        }
        mLoadingDialog.showLoading("正在交卷");
        PaperEngine.getInstance().getNetworkManager().saveLearningPlanAnswer(this, plan.getSubjectCode(), plan.getExamId(),
                plan.getPaperId(), anchorId, StudyAnswers.build(topicList), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        // If the body is not JSON, or has no "correctRatio", the toast reports 0;
                        // a ratio of 80 shows as "交卷成功，正确率80%".
                        int rate = 0;
                        try {
                            rate = new JSONObject(String.valueOf(result)).optInt("correctRatio");
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        CustomToast.show(context, "交卷成功，正确率" + rate + "%", 2000);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // On failure the screen stays open with its answers, so the child can hand
                        // in again.
                        mLoadingDialog.hideLoading();
                        CustomToast.show(context, TextUtils.isEmpty(error) ? "交卷失败，请重试" : error, 2000);
                    }
                });
    }

    /**
     * These hooks of the base screen are left empty: no knowledge map, no action when an answer
     * changes or a picture is added.
     */
    @Override
    protected void onKnowledgeMapShow() {
    }

    @Override
    public void onStateChanged(String answer, String topicId) {
    }

    @Override
    public void onPicAdded() {
    }
}
