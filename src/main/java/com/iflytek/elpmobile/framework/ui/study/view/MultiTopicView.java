/*
 * Shows every choice sub question of a topic on one page. renderOptions builds a
 * SubTopicOptionAdapter with the current answerable state and adds each of its rows straight into
 * optionsLayout. renderAnalysis shows the result area once the topic is locked. Taps are left to
 * the adapter's row views, so onClick here does nothing.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.adapter.SubTopicOptionAdapter;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * A question whose choice sub questions are all shown on one page (see SubTopicOptionAdapter).
 */
public class MultiTopicView extends BaseHomeworkView {

    public MultiTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                          HashMap<String, CommonHomeworkConfig> configMap, HomeworkViewListener listener) {
        super(context, activityType, topic, configMap, listener);
    }

    @Override
    protected void onSubTopicPageChanged(int subTopicIndex) {
    }

    @Override
    protected void renderOptions() {
        optionsLayout.setVisibility(View.VISIBLE);
        SubTopicOptionAdapter adapter = new SubTopicOptionAdapter(getContext(), activityType, configMap, topic, isAnswerable());
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView is called with no view to reuse, so each row is a new view; the adapter is
            // built anew on each render and is not kept.
            optionsLayout.addView(adapter.getView(i, null, optionsLayout));
        }
    }

    @Override
    protected void renderAnalysis() {
        if (isAnswerable()) {
            resultImage.setVisibility(View.GONE);
            return;
        }
        parseLayout.setVisibility(View.VISIBLE);
        // Both show_analysis and reference mode show the analysis with the right answer line
        // hidden; otherwise a placeholder stands in for both.
        if (CommonConfigHelper.getConfig(configMap, "show_analysis") || StudyUtils.ActivityType.REFERENCE == activityType) {
            rightAnswerView.setVisibility(View.GONE);
            answerParseView.setHtmlText(topic.getAnalysisHtml());
            if (StudyUtils.ActivityType.REFERENCE != activityType) {
                refreshResultIcon();
            }
        } else {
            rightAnswerView.setHtmlText("老师暂未公布答案");
            answerParseView.setHtmlText("略");
        }
    }

    @Override
    public void onClick(View v) {
    }
}
