/*
 * Rebuilds a SlotViewGroup for one topic. setData stores the activity type, topic, configs and
 * listener, and fill() reads them to add a TopicContainer first and then, when results should
 * show, an AnswerView and an AnalysisView below it. The result condition is the exact negation of
 * the answerable test in ChoiceView, so answer and analysis appear exactly when the question can
 * no longer be changed.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.analysis.AnalysisView;
import com.iflytek.elpmobile.study.common.study.view.answer.AnswerView;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.HashMap;

/**
 * 按做题状态把题干、答案、解析放进 SlotViewGroup：
 * 作答时只有题干（需要提交的题提交后再显示答案和解析），解析和参考题显示全部
 */
public class SlotFiller {

    private final SlotViewGroup slotViewGroup;
    private final SlotController controller;
    private StudyUtils.ActivityType activityType;
    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configs;
    private TopicContainer.AnswerListener answerListener;

    /**
     * The controller may be null; fill() then skips telling the container the current index.
     */
    public SlotFiller(SlotViewGroup slotViewGroup, SlotController controller) {
        this.slotViewGroup = slotViewGroup;
        this.controller = controller;
    }

    public void setData(StudyUtils.ActivityType activityType, CommonTopic topic,
                        HashMap<String, CommonHomeworkConfig> configs, TopicContainer.AnswerListener answerListener) {
        this.activityType = activityType;
        this.topic = topic;
        this.configs = configs;
        this.answerListener = answerListener;
    }

    /**
     * setData must run first; without it topic is null and fill() only empties the group.
     */
    public void fill() {
        // Clearing first lets fill() be called again for the same or a new topic without stacking
        // duplicate parts.
        slotViewGroup.removeAllViews();
        if (topic == null) {
            return;
        }
        Context context = slotViewGroup.getContext();
        TopicContainer container = new TopicContainer(context, topic.getIndex(), topic, configs, activityType, answerListener);
        slotViewGroup.addView(container);
        // The container is told the host's current index right after it is added, so it starts in
        // step with the page the user is on.
        if (controller != null) {
            container.onIndexChanged(controller.getCurrentIndex());
        }
        // Example: in STUDY with need_commit_answer on and the topic not submitted, this is false
        // and only the container is shown. Any non-STUDY type always shows answer and analysis.
        boolean showResult = activityType != StudyUtils.ActivityType.STUDY
                || (CommonConfigHelper.getConfig(configs, "need_commit_answer") && topic.isSubmit());
        if (showResult) {
            slotViewGroup.addView(new AnswerView(context, topic.getIndex(), topic, configs, activityType, answerListener));
            slotViewGroup.addView(new AnalysisView(context, topic.getIndex(), topic, configs, activityType));
        }
    }
}
