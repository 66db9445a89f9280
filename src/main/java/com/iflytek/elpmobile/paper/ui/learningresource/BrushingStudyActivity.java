/*
 * Brushing practice: answers the day's topic group (the package the home view already holds),
 * starting at the topic that was tapped. Handing in sends the answers for the group's subject and
 * closes the screen with the correct rate.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.StudyAnswers;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import org.json.JSONObject;

/**
 * Takes the whole topic package and a start index from the intent instead of loading them, and
 * sends the answers under the subject of the first topic.
 */
public class BrushingStudyActivity extends BaseHomeworkStudyActivity {

    /** Opened from the brushing card on the home page. */
    public static final int FROM_HOME = 1;

    private static final String KEY_INDEX = "index";
    private static final String KEY_FROM = "from";

    public static void launch(Context context, CommonTopicPackageQuestion question, int index, int from) {
        Intent intent = new Intent(context, BrushingStudyActivity.class);
        // The package goes through the intent as JSON under the base class's extra key, so the
        // screen needs no network request to show the topics.
        intent.putExtra(EXTRA_QUESTION_DATA, new Gson().toJson(question));
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        // The start index defaults to 0 when it is missing. The answer settings are built here
        // from the package that came with the intent.
        currentIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        homeworkConfigs = StudyAnswers.configs(questionPackage);
    }

    @Override
    protected void loadData() {
        if (questionPackage == null || ListUtils.isEmpty(questionPackage.getTopicList())) {
            showEmptyPrompt("暂时没有题目");
            return;
        }
        // An index outside the list is reset to the first topic. With 3 topics, an index of 5 or
        // -1 starts at topic 0.
        if (currentIndex < 0 || currentIndex >= questionPackage.getTopicList().size()) {
            currentIndex = 0;
        }
        initTopics();
    }

    @Override
    protected boolean needJumpToUnsubmitted() {
        return false;
    }

    @Override
    protected void submitStudy(int from) {
        commitStudy(from);
    }

    @Override
    protected void commitStudy(int from) {
        // With no package or no topics there is nothing to hand in, so the screen closes.
        if (questionPackage == null || ListUtils.isEmpty(topicList)) {
            finish();
            return;
        }
        CommonTopic first = topicList.get(0);
        // The subject is taken from the first topic only, and a topic with no subject sends an
        // empty code.
        String subjectCode = first.getSubject() == null ? "" : first.getSubject().code;
        mLoadingDialog.showLoading("正在交卷");
        PaperEngine.getInstance().getNetworkManager().saveFpPractiseAnswer(this, subjectCode,
                StudyAnswers.build(topicList), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        int rate = 0;
                        try {
                            // A missing correctRatio, or a reply that cannot be parsed, shows a
                            // rate of 0%.
                            rate = new JSONObject(String.valueOf(result)).optInt("correctRatio");
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        CustomToast.show(context, "交卷成功，正确率" + rate + "%", 2000);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // On failure the screen stays open with its answers, so handing in can be
                        // tried again.
                        mLoadingDialog.hideLoading();
                        CustomToast.show(context, TextUtils.isEmpty(error) ? "交卷失败，请重试" : error, 2000);
                    }
                });
    }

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
