/*
 * Builds the analysis panel for one question. The constructor stores the topic and config map,
 * inflates a layout holding one HTML text view, and then chooses what to show from the study type
 * that getStudyType returns for the topic and configs. Choice, multiple-choice, multi-topic and
 * subjective questions get the analysis text, while correction questions hide the whole view.
 */
package com.iflytek.elpmobile.study.common.study.view.analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;

import java.util.HashMap;

public class AnalysisView extends BaseQuestionView {

    protected FontModeHtmlTextView analysisText;

    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configs;

    /**
     * 习题模式
     */
    private StudyUtils.ActivityType activityType;

    /**
     * The fields must be set before the two calls below. applyStudyType reads topic and configs,
     * and showAnalysis writes into analysisText, which exists only after inflateView has run.
     */
    public AnalysisView(Context context, int topicIndex, CommonTopic topic,
                        HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType activityType) {
        super(context, topicIndex);
        this.topic = topic;
        this.configs = configs;
        this.activityType = activityType;
        inflateView(context);
        applyStudyType();
    }

    private void inflateView(Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(
                com.iflytek.elpmobile.AppResources.Layout.topic_parse_layout,
                null);
        analysisText = (FontModeHtmlTextView) view.findViewById(com.iflytek.elpmobile.AppResources.Id.txt_answer_parse);
        addView(view);
    }

    private void applyStudyType() {
        // A null topic or a null study type leaves the view visible with the layout's default
        // text, and so does any study type not listed in the switch.
        if (topic != null) {
            QuestionContentViewHelp.StudyType studyType = getStudyType(topic, configs);
            if (studyType != null) {
                switch (studyType) {
                    case choice:
                    case multichoice:
                    case multitopic:
                    case subjective:
                        showAnalysis();
                        break;
                    case correction:
                        setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private void showAnalysis() {
        // With show_analysis off, the placeholder 略 replaces the real analysis, so the panel stays
        // on screen but its content is held back.
        if (!CommonConfigHelper.getConfig(configs, "show_analysis")) {
            analysisText.setHtmlText("略");
        } else {
            analysisText.setHtmlText(topic.getAnalysisHtml());
        }
    }

}
