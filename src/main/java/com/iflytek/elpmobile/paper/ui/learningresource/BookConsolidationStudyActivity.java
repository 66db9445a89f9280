/*
 * Textbook consolidation: the topics of a knowledge card, or of a book section when no card is
 * given, for a subject. Handing in sends the answers and closes the screen with the correct rate.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.StudyAnswers;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

import org.json.JSONObject;

/**
 * Loads its topics from the server instead of from the intent, and sends the answers to the same
 * subject, book and card it loaded them for.
 */
public class BookConsolidationStudyActivity extends BaseHomeworkStudyActivity {

    private static final String KEY_SUBJECT = "subjectCode";
    private static final String KEY_BOOK = "bookCode";
    private static final String KEY_CARD = "knowledgeCardId";

    private String subjectCode;
    private String bookCode;
    private String cardId;

    /**
     * knowledgeCardId may be null; it is passed on to both the load request and the save request
     * as it is given.
     */
    public static void start(Context context, String subjectCode, String bookCode, String knowledgeCardId) {
        Intent intent = new Intent(context, BookConsolidationStudyActivity.class);
        intent.putExtra(KEY_SUBJECT, subjectCode);
        intent.putExtra(KEY_BOOK, bookCode);
        intent.putExtra(KEY_CARD, knowledgeCardId);
        context.startActivity(intent);
    }

    /**
     * The base class calls this hook before loadData, which needs the three values read here.
     */
    @Override
    protected void initHook() {
        subjectCode = getIntent().getStringExtra(KEY_SUBJECT);
        bookCode = getIntent().getStringExtra(KEY_BOOK);
        cardId = getIntent().getStringExtra(KEY_CARD);
    }

    @Override
    protected void loadData() {
        showLoading();
        PaperEngine.getInstance().getNetworkManager().requestBookConsolidation(this, subjectCode, bookCode, cardId,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A reply that cannot be parsed, or that has no topics, shows the empty
                        // prompt and never builds any topic pages.
                        questionPackage = HomeworkParser.parseQuestionPackage(context, String.valueOf(result));
                        if (questionPackage == null || ListUtils.isEmpty(questionPackage.getTopicList())) {
                            showEmptyPrompt("暂时没有题目");
                            return;
                        }
                        // The answer settings are built from the same package before initTopics
                        // builds the pages.
                        homeworkConfigs = StudyAnswers.configs(questionPackage);
                        hidePrompt();
                        initTopics();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // Falls back to a fixed retry message when the server gives no error text.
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
        // Handing in and committing go through one path, so both send the same request.
        commitStudy(from);
    }

    @Override
    protected void commitStudy(int from) {
        // With no package or no topics there is nothing to send, so the screen simply closes.
        if (questionPackage == null || ListUtils.isEmpty(topicList)) {
            finish();
            return;
        }
        mLoadingDialog.showLoading("正在交卷");
        PaperEngine.getInstance().getNetworkManager().saveBookConsolidationAnswers(this, subjectCode, bookCode, cardId,
                StudyAnswers.build(topicList), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        int rate = 0;
                        try {
                            // optInt gives 0 when correctRatio is missing, and a parse error also
                            // leaves 0. A reply of {"correctRatio":80} shows a rate of 80%.
                            rate = new JSONObject(String.valueOf(result)).optInt("correctRatio");
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        CustomToast.show(context, "交卷成功，正确率" + rate + "%", 2000);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // On failure the loading dialog closes but the screen stays open, so the
                        // answers are kept and the student can hand in again.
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
