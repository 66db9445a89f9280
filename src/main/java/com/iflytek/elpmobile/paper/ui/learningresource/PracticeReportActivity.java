/*
 * The report of one handed-in section of a recommended practice: the topics with the student's
 * answers, the correct rate and time; a topic number opens that topic's analysis.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.StudyAnswers;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkReportActivity;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

public class PracticeReportActivity extends BaseHomeworkReportActivity {

    /**
     * Extra keys, all filled by launch and read back in initData.
     */
    private static final String KEY_DESC = "exerciseDesc";
    private static final String KEY_SECTION = "sectionInfo";
    private static final String KEY_EXERCISE = "recExerciseInfo";

    private ExerciseDesc exerciseDesc;
    private ExerciseDesc.SectionInfos section;
    private RecExerciseInfo exercise;

    /**
     * The section's topicSetId selects which report is fetched. The exercise only supplies the
     * preferred title.
     */
    public static void launch(Context context, ExerciseDesc exerciseDesc, ExerciseDesc.SectionInfos section,
                              RecExerciseInfo exercise) {
        Intent intent = new Intent(context, PracticeReportActivity.class);
        intent.putExtra(KEY_DESC, exerciseDesc);
        intent.putExtra(KEY_SECTION, section);
        intent.putExtra(KEY_EXERCISE, exercise);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Any of these may be null if the activity is started without launch. loadData checks the
        // two it cannot do without.
        exerciseDesc = (ExerciseDesc) getIntent().getSerializableExtra(KEY_DESC);
        section = (ExerciseDesc.SectionInfos) getIntent().getSerializableExtra(KEY_SECTION);
        exercise = (RecExerciseInfo) getIntent().getSerializableExtra(KEY_EXERCISE);
    }

    @Override
    protected void loadData() {
        // Without a description or a section there is nothing to request, so an empty prompt is
        // shown instead.
        if (exerciseDesc == null || section == null) {
            showEmptyPrompt("暂无报告");
            return;
        }
        showLoading();
        // Requests the report by exerciseId and the section's topicSetId. The reply fills the
        // inherited topicPackage and configs, which must be set before showReport.
        PaperEngine.getInstance().getNetworkManager().requestExerciseReport(this, exerciseDesc.exerciseId,
                section.topicSetId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        topicPackage = HomeworkParser.parseQuestionPackage(PracticeReportActivity.this, String.valueOf(result));
                        // A reply that parses to no topics is treated the same as no report.
                        if (topicPackage == null || topicPackage.getTopicList().isEmpty()) {
                            showEmptyPrompt("暂无报告");
                            return;
                        }
                        configs = StudyAnswers.configs(topicPackage);
                        if (headView != null) {
                            // Prefers the exercise set's title. It falls back to the description's
                            // title when the exercise is missing or its title is empty.
                            headView.setTitle(exercise != null && !TextUtils.isEmpty(exercise.title) ? exercise.title : exerciseDesc.title);
                        }
                        hideExceptionPrompt();
                        showReport();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // A generic retry message is used when the server gives no error text.
                        showNetworkError(TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
                    }
                });
    }

    @Override
    protected void onQuestionSelected(int position) {
    }

    @Override
    protected void onGoOn() {
        // Continuing from the report simply closes it.
        finish();
    }
}
