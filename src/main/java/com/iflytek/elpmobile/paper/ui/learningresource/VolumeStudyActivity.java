/*
 * Answers a secret paper (TYPE_VOLUME: a volume of the secret paper list; TYPE_PAPER: a library
 * paper) or one section of a recommended practice (TYPE_EXERCISE). The topics come from the
 * server for the paper (or exercise) id and topic set id of the PaperInfo; handing in sends the
 * answers and closes the screen with the correct rate.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.StudyAnswers;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

import org.json.JSONObject;

/**
 * The base class owns questionPackage, topicList, homeworkConfigs and mLoadingDialog, and this
 * screen fills or uses them through its hooks. initHook stores the PaperInfo and type. loadData
 * needs both to pick its request, and it fills questionPackage and homeworkConfigs before
 * initTopics runs. Handing in reads topicList and the same PaperInfo ids.
 */
public class VolumeStudyActivity extends BaseHomeworkStudyActivity {

    /**
     * Only TYPE_EXERCISE changes behaviour: it selects the exercise request and save calls.
     * TYPE_PAPER and TYPE_VOLUME both use the secret-paper calls.
     */
    public static final int TYPE_PAPER = 1;
    public static final int TYPE_VOLUME = 2;
    public static final int TYPE_EXERCISE = 3;

    private static final String KEY_PAPER_INFO = "paperInfo";
    private static final String KEY_TYPE = "studyType";

    private PaperInfo paperInfo;
    private int type;

    /**
     * The PaperInfo travels as a Serializable extra, so every field it holds must stay
     * Serializable for the intent to carry it.
     */
    public static void start(Context context, PaperInfo paperInfo, int type) {
        Intent intent = new Intent(context, VolumeStudyActivity.class);
        intent.putExtra(KEY_PAPER_INFO, paperInfo);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        paperInfo = (PaperInfo) getIntent().getSerializableExtra(KEY_PAPER_INFO);
        // When the extra is absent the type falls back to TYPE_VOLUME, which means the
        // secret-paper endpoints are used.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_VOLUME);
    }

    @Override
    protected void loadData() {
        // A missing PaperInfo shows the empty prompt and makes no request. This check also
        // protects the paperInfo.getId() calls below from a null.
        if (paperInfo == null) {
            showEmptyPrompt("没有找到这套题");
            return;
        }
        showLoading();
        HttpClient.RequestCallback callback = new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result becomes the text "null" through String.valueOf. A package that
                // fails to parse, or one with no topics, shows the empty prompt rather than the
                // network error.
                questionPackage = HomeworkParser.parseQuestionPackage(context, String.valueOf(result));
                if (questionPackage == null || ListUtils.isEmpty(questionPackage.getTopicList())) {
                    showEmptyPrompt("暂时没有题目");
                    return;
                }
                // homeworkConfigs is assigned before initTopics is called, so the topics are set
                // up with the configs derived from this package.
                homeworkConfigs = StudyAnswers.configs(questionPackage);
                hidePrompt();
                initTopics();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // The server's message is shown when it is non-empty; otherwise the generic retry
                // text is shown.
                showNetworkError(TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
            }
        };
        if (type == TYPE_EXERCISE) {
            PaperEngine.getInstance().getNetworkManager().requestRecExerciseQuestions(this, paperInfo.getId(),
                    paperInfo.getTopicSetId(), callback);
        } else {
            PaperEngine.getInstance().getNetworkManager().requestSecretPaperTopics(this, paperInfo.getId(),
                    paperInfo.getTopicSetId(), callback);
        }
    }

    @Override
    protected boolean needJumpToUnsubmitted() {
        // Returns false for every type.
        return false;
    }

    @Override
    protected void submitStudy(int from) {
        // Submitting and committing take one path. The from value is passed on, but commitStudy
        // does not read it.
        commitStudy(from);
    }

    @Override
    protected void commitStudy(int from) {
        // If nothing was loaded or there are no topics, the screen closes without sending
        // anything.
        if (questionPackage == null || ListUtils.isEmpty(topicList)) {
            finish();
            return;
        }
        mLoadingDialog.showLoading("正在交卷");
        HttpClient.RequestCallback callback = new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                int rate = 0;
                try {
                    // optInt gives 0 when correctRatio is missing, and rate stays 0 when the
                    // result is not JSON. For example, {"correctRatio":85} shows "正确率85%".
                    rate = new JSONObject(String.valueOf(result)).optInt("correctRatio");
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                CustomToast.show(context, "交卷成功，正确率" + rate + "%", 2000);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // On failure only the dialog closes, and the screen stays open so the user can
                // hand in again.
                mLoadingDialog.hideLoading();
                CustomToast.show(context, TextUtils.isEmpty(error) ? "交卷失败，请重试" : error, 2000);
            }
        };
        // The answers come from topicList, the topics on screen, not from questionPackage.
        String answers = StudyAnswers.build(topicList);
        if (type == TYPE_EXERCISE) {
            PaperEngine.getInstance().getNetworkManager().saveExerciseAnswers(this, paperInfo.getId(),
                    paperInfo.getTopicSetId(), answers, callback);
        } else {
            PaperEngine.getInstance().getNetworkManager().saveSecretPaperAnswer(this, paperInfo.getId(),
                    paperInfo.getTopicSetId(), answers, callback);
        }
    }

    /**
     * These base-class callbacks are left empty, so knowledge-map display, answer changes and
     * added pictures trigger nothing here.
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
