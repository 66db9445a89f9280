/*
 * Abstract base for views that show one homework topic. The constructor inflates a shared layout
 * with a topic number line, a result line and a root container, then hands off to subclasses. It
 * always runs initViews, bindTopic, bindContent, updateResultInfo and setupListeners in that
 * order, so subclass hooks run inside this constructor, before the subclass's own field
 * initializers and constructor body. updateResultInfo picks its text from the activity type, the
 * config flags and the runtime type of contentView.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class AssignmentBaseView extends LinearLayout {

    protected abstract void bindContent();

    protected abstract void setupListeners();

    /**
     * Not called from this class; subclasses and their callers decide when it runs.
     */
    protected abstract void updateState(int subTopicIndex);

    protected TextView topicIdView;
    protected TextView resultInfoView;
    protected LinearLayout rootView;

    /**
     * Flags looked up by key through CommonConfigHelper.getConfig, such as "show_clazz_rightRate"
     * and "show_analysis".
     */
    protected HashMap<String, CommonHomeworkConfig> configs;

    protected CommonTopic topic;

    /**
     * Read only in updateResultInfo, where its runtime type picks the result text; that method
     * runs right after bindContent, so contentView must be set by then for any text to appear.
     */
    protected BaseHomeworkView contentView;
    protected BaseHomeworkView.HomeworkViewListener callback;

    protected Context context;
    protected StudyUtils.ActivityType activityType;

    public AssignmentBaseView(Context context,
                              StudyUtils.ActivityType activityType,
                              CommonTopic topic,
                              HashMap<String, CommonHomeworkConfig> configs,
                              BaseHomeworkView.HomeworkViewListener callback) {
        super(context);
        this.context = context;
        this.topic = topic;
        this.configs = configs;
        this.activityType = activityType;
        this.callback = callback;

        // Subclass fields with initializers are still unset when bindContent and setupListeners
        // run here, so those hooks must not rely on them.
        initViews();
        bindTopic();
        bindContent();
        updateResultInfo();
        setupListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.assignment_common_base_view, this);
        topicIdView = (TextView) findViewById(AppResources.ResId.txt_topic_id);
        resultInfoView = (TextView) findViewById(AppResources.ResId.txt_result_info);
        rootView = (LinearLayout) findViewById(AppResources.ResId.root_view);
    }

    private void bindTopic() {
        String num = topic.getTopicNum();
        // An empty or null topic number hides the line.
        if (!TextUtils.isEmpty(num)) {
            topicIdView.setText("试题编号：" + num);
            topicIdView.setVisibility(VISIBLE);
        } else {
            topicIdView.setVisibility(GONE);
        }
    }

    private void updateResultInfo() {
        // The result line is shown only on the PARSE screen with show_clazz_rightRate on;
        // otherwise it is hidden.
        if (activityType == StudyUtils.ActivityType.PARSE
                && CommonConfigHelper.getConfig(configs, "show_clazz_rightRate")) {
            if (activityType == StudyUtils.ActivityType.PARSE) {
                resultInfoView.setVisibility(VISIBLE);
                // With no contentView the line is made visible but keeps whatever text the layout
                // gives it.
                if (contentView != null) {
                    if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                        // The figures come from the sub-topic at the topic's current sub-topic
                        // index.
                        CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                        if (contentView instanceof ChoiceHomeworkView || contentView instanceof MultiChoiceTopicView) {
                            // Turns the ratio into a percent with one decimal: 0.8567 gives 85.67,
                            // which is formatted as "85.7" and parsed back, so the line ends in
                            // 85.7%. A zero ratio skips formatting and prints 0.0%.
                            NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                            double rightRate = subTopic.getClazzCorrectRatio() * 100;
                            if (0 != rightRate) {
                                rightRate = Double.parseDouble(nf.format(rightRate));
                            }
                            resultInfoView.setText("班级正确率:" + rightRate + "%");
                        } else if (contentView instanceof PhotoAnswerView) {
                            // Result type "UNKNOWN" marks a topic that has not been graded: photo
                            // answers show an automatic-grading note, and other types show a
                            // not-yet-graded note.
                            if (topic.getResultType().equals("UNKNOWN")) {
                                resultInfoView.setText("该题采用智能批改");
                            } else {
                                resultInfoView.setText("得分:" + subTopic.getMarkScore() + "/总分:" + subTopic.getScore());
                            }
                        } else if (topic.getResultType().equals("UNKNOWN")) {
                            resultInfoView.setText("该题老师尚未批改");
                        } else if (!(contentView instanceof MultiTopicView)) {
                            resultInfoView.setText("得分:" + subTopic.getMarkScore() + "/总分:" + subTopic.getScore());
                        }
                    } else {
                        // With show_analysis off, no score or rate is shown, only a note that the
                        // answer has not been published.
                        resultInfoView.setText("该题老师尚未公布答案");
                    }
                }
            }
        } else {
            resultInfoView.setVisibility(GONE);
        }
    }
}
