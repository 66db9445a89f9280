/*
 * Builds the shared frame of one question card: it inflates a common layout, fills a slot group
 * through SlotFiller, shows the question number and writes a result line about the score or the
 * class correct rate. The constructor fixes the order of work: views and slots first, then the
 * number, then the subclass's bindContent, then the result text, then the subclass's
 * setupListeners. Subclasses supply the question body and listeners through the abstract hooks.
 * They read the fields set here, chiefly rootView, topic, homeworkConfigs and activityType.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils.ActivityType;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFiller;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewGroup;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class AnswerResultBaseView extends LinearLayout {

    protected LinearLayout rootView;

    protected SlotController controller;
    protected Context context;
    protected TextView topicIdText;
    protected TextView resultInfoText;

    protected SlotViewGroup slotViewGroup;
    protected CommonTopic topic;
    protected HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    protected TopicContainer.AnswerListener callback;
    protected ActivityType activityType;

    /**
     * Called from this constructor after the base layout and slots exist, so rootView and
     * slotViewGroup are ready. Subclass fields with initializers are not yet assigned at that
     * point, because Java runs the superclass constructor first.
     */
    protected abstract void bindContent();

    protected abstract void onIndexChanged(int mIndex);

    /**
     * Runs last in the constructor, after the result line is set, so listeners attach to fully
     * built views.
     */
    protected abstract void setupListeners();

    public AnswerResultBaseView(Context context, ActivityType type, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> homeworkConfigs,
            TopicContainer.AnswerListener callback, SlotController controller) {
        super(context);
        this.context = context;
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = type;
        this.callback = callback;
        this.controller = controller;
        // bindContent runs before initResultInfo, so a subclass must not rely on the text of
        // resultInfoText while binding.
        initViews();
        initTopicNumber();
        bindContent();
        initResultInfo();
        setupListeners();
    }

    /**
     * Inflates the base layout into this view itself, with this as the parent. It then looks up
     * the shared children and fills a new slot group.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                AppResources.Layout.assignment_common_base_view, this);
        topicIdText = (TextView) findViewById(AppResources.Id.txt_topic_id);
        resultInfoText = (TextView) findViewById(AppResources.Id.txt_result_info);
        rootView = (LinearLayout) findViewById(AppResources.Id.root_view);
        slotViewGroup = new SlotViewGroup(getContext());
        initSlots();
    }

    /**
     * setData runs before fill so the filler has the mode, topic, configs and callback when it
     * builds the slots.
     */
    private void initSlots() {
        SlotFiller fillter = new SlotFiller(slotViewGroup, controller);
        fillter.setData(activityType, topic, homeworkConfigs, callback);
        fillter.fill();
    }

    private void initTopicNumber() {
        // A null or empty number hides the label instead of showing the bare prefix.
        if (!TextUtils.isEmpty(topic.getTopicNum())) {
            topicIdText.setText("试题编号：" + topic.getTopicNum());
            topicIdText.setVisibility(View.VISIBLE);
        } else {
            topicIdText.setVisibility(View.GONE);
        }
    }

    /**
     * The line is shown only in PARSE mode when the show_clazz_rightRate config is on, and is
     * hidden otherwise. The first matching case sets the text: answer not yet published, then
     * class correct rate for class-ratio or unscored categories, then automatic-grading or
     * manual-grading score text.
     */
    private void initResultInfo() {
        if (activityType == ActivityType.PARSE
                && CommonConfigHelper.getConfig(homeworkConfigs, "show_clazz_rightRate")) {
            if (activityType == ActivityType.PARSE) {
                resultInfoText.setVisibility(View.VISIBLE);

                //答案未公布
                if (!CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                    resultInfoText.setText("该题老师尚未公布答案");
                    return;
                }

                // The sub-topic index must fall inside the list. If it does not, or the entry is
                // null, the line stays visible with whatever text it already had.
                if (!ListUtils.isEmpty(topic.getSubTopics())
                        && topic.getSubTopicIndex() >= 0
                        && topic.getSubTopicIndex() < topic.getSubTopics().size()) {
                    CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                    if (subTopic == null) {
                        return;
                    }
                    //显示班级正确率
                    if ((StudyUtils.isClassRatioCategory(topic.getSection().getCategoryCode()) || StudyUtils
                            .isUnscoredCategory(topic.getSection().getCategoryCode()))) {
                        // Rounds the rate to one decimal. A ratio of 0.8567 becomes 85.67, is
                        // formatted as "85.7" and parsed back, so the text ends in 85.7%. A zero
                        // rate skips rounding and prints as 0.0%.
                        final NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        double percentage = subTopic.getClazzCorrectRatio() * 100.0;
                        if (0 != percentage) {
                            percentage = Double.parseDouble(nf.format(percentage));
                        }
                        resultInfoText.setText("班级正确率:" + percentage + "%");
                    } else {
                        //自动批改题型
                        if (CommonConfigHelper.getConfig(homeworkConfigs, "picture_correct_auto")
                                && !TextUtils.isEmpty(topic.getPigaiInstanceId())
                                && !"null".equals(topic.getPigaiInstanceId())) {

                            if (topic.getResultType().equals("UNKNOWN")) {
                                resultInfoText.setText("该题采用智能批改");
                            } else {
                                resultInfoText.setText("得分:" + subTopic.getMarkScore() + "/总分:"
                                        + subTopic.getScore());
                            }
                        } else {
                            if (topic.getResultType().equals("UNKNOWN")) {
                                resultInfoText.setText("该题老师尚未批改");
                            } else {
                                if (!StudyUtils.isUnscoredCategory(topic.getSection().getCategoryCode())) {
                                    resultInfoText.setText("得分:" + subTopic.getMarkScore() + "/总分:"
                                            + subTopic.getScore());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            resultInfoText.setVisibility(View.GONE);
        }
    }

}
