/*
 * Runs a consolidation practice of topics similar to an exam's wrong answers, then submits the
 * answers and hands the returned report to ErrorTopicConsolidationReportActivity. launch starts
 * practice mode with exam, subject, error ids and category, while launchParse reopens a report's
 * question package for viewing at a given index. initHook picks the mode. loadData then either
 * shows the given package or fetches similar topics. commitStudy sends one answer per topic, taken
 * from its current sub-topic.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 错题巩固练习：按考试错题取同类题来做，交卷后生成报告；带题包数据打开时为解析模式
 */
public class ErrorTopicConsolidationStudyActivity extends BaseHomeworkStudyActivity {

    private static final String EXAM_ID_KEY = "examId";
    private static final String SUBJECT_ID_KEY = "subjectId";
    private static final String ERROR_IDS_KEY = "errorIds";
    private static final String CATEGORY_KEY = "category";
    /**
     * Start position for parse mode, read in initHook with a default of 0.
     */
    private static final String INDEX_KEY = "index";

    private String examId;
    private String subjectId;
    private String errorIds;
    /**
     * Kept as a string; launch converts the int category with String.valueOf before putting it in
     * the intent.
     */
    private String category;

    public static void launch(Context context, String examId, String subjectId, String errorIds, int category) {
        Intent intent = new Intent(context, ErrorTopicConsolidationStudyActivity.class);
        intent.putExtra(EXAM_ID_KEY, examId);
        intent.putExtra(SUBJECT_ID_KEY, subjectId);
        intent.putExtra(ERROR_IDS_KEY, errorIds);
        intent.putExtra(CATEGORY_KEY, String.valueOf(category));
        context.startActivity(intent);
    }

    /** 解析模式：看报告里的某一题 */
    public static void launchParse(Context context, String reportJson, int index) {
        Intent intent = new Intent(context, ErrorTopicConsolidationStudyActivity.class);
        intent.putExtra(EXTRA_QUESTION_DATA, reportJson);
        intent.putExtra(INDEX_KEY, index);
        context.startActivity(intent);
    }

    @Override
    protected void initHook() {
        Intent intent = getIntent();
        examId = intent.getStringExtra(EXAM_ID_KEY);
        subjectId = intent.getStringExtra(SUBJECT_ID_KEY);
        errorIds = intent.getStringExtra(ERROR_IDS_KEY);
        category = intent.getStringExtra(CATEGORY_KEY);
        // A question package already present at this hook switches to parse mode, starts at
        // INDEX_KEY and builds the config map; launchParse sets none of the practice extras, so
        // the fields above are null in that case.
        if (questionPackage != null) {
            activityType = StudyUtils.ActivityType.PARSE;
            currentIndex = intent.getIntExtra(INDEX_KEY, 0);
            homeworkConfigs = toMap(questionPackage.getHomeworkConfigs());
        }
    }

    @Override
    protected void loadData() {
        // Parse mode already has its package, so no request is made.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            initTopics();
            return;
        }
        showLoading();
        PaperEngine.getInstance().getNetworkManager().requestSimilarTopics(this, examId, errorIds, category,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        questionPackage = HomeworkParser.parseQuestionPackage(context, result.toString());
                        // A null package or an empty topic list shows the empty prompt and leaves
                        // the screen without topics.
                        if (questionPackage == null || ListUtils.isEmpty(questionPackage.getTopicList())) {
                            showEmptyPrompt("暂时没有可以巩固的题目");
                            return;
                        }
                        homeworkConfigs = toMap(questionPackage.getHomeworkConfigs());
                        hidePrompt();
                        initTopics();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // Shows the server message when there is one, otherwise a default retry
                        // message.
                        showNetworkError(TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
                    }
                });
    }

    /**
     * Null input gives an empty map; for duplicate codes the last config wins.
     */
    private static HashMap<String, CommonHomeworkConfig> toMap(Iterable<CommonHomeworkConfig> configs) {
        HashMap<String, CommonHomeworkConfig> map = new HashMap<String, CommonHomeworkConfig>();
        if (configs != null) {
            for (CommonHomeworkConfig config : configs) {
                map.put(config.getCode(), config);
            }
        }
        return map;
    }

    @Override
    protected boolean needJumpToUnsubmitted() {
        return false;
    }

    @Override
    protected void submitStudy(int from) {
        // Every submission, whatever its source, goes through commitStudy.
        commitStudy(from);
    }

    @Override
    protected void commitStudy(int from) {
        // With nothing to submit, the screen closes without a request.
        if (questionPackage == null || ListUtils.isEmpty(topicList)) {
            finish();
            return;
        }
        mLoadingDialog.showLoading("正在交卷");
        PaperEngine.getInstance().getNetworkManager().genAnswerReport(this, subjectId, examId, errorIds, category,
                buildStudentAnswers(), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        // The practice finishes after launching the report, so going back from the
                        // report does not return to the submitted practice.
                        ErrorTopicConsolidationReportActivity.launch(context, result.toString());
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // On failure only the dialog closes; the practice and its answers stay, so
                        // the user can submit again.
                        mLoadingDialog.hideLoading();
                        CustomToast.show(context, TextUtils.isEmpty(error) ? "交卷失败，请重试" : error, 2000);
                    }
                });
    }

    /** [{topicId, answer}]，选择题为选项 id，主观题为文字 */
    private String buildStudentAnswers() {
        // Example: topic a whose current sub-topic answer is "B" and topic b with no sub-topics
        // give [{"topicId":"a","answer":"B"},{"topicId":"b","answer":""}].
        JSONArray answers = new JSONArray();
        try {
            for (CommonTopic topic : topicList) {
                JSONObject answer = new JSONObject();
                answer.put("topicId", topic.getTopicId());
                String text = "";
                if (!topic.getSubTopics().isEmpty()) {
                    // Only the sub-topic at getSubTopicIndex is read, so each topic yields exactly
                    // one answer.
                    CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                    text = subTopic.getUserAnswerModel().getText();
                }
                // A null answer text is sent as an empty string, so every entry carries both keys.
                answer.put("answer", text == null ? "" : text);
                answers.put(answer);
            }
        } catch (JSONException e) {
            // A JSON error ends the loop, and the entries built before it are still returned.
            e.printStackTrace();
        }
        return answers.toString();
    }

    /** 巩固练习不带知识图谱（show_anchor_map 关闭时按钮不显示） */
    @Override
    protected void onKnowledgeMapShow() {
    }

    /** 作答已记在题目里，交卷时一起提交 */
    @Override
    public void onStateChanged(String answer, String topicId) {
    }

    /** 巩固练习的题目不需要拍照作答 */
    @Override
    public void onPicAdded() {
    }

    @Override
    public void onBackPressed() {
        // Closes without calling the base back handling and without submitting anything.
        finish();
    }
}
