/*
 * Text answer for the topic's current sub-topic. When answerable it shows an edit box seeded with
 * the stored answer, and every edit writes back to the sub-topic and notifies the listener.
 * Otherwise it shows the stored answer as read-only text, or hides it in REFERENCE.
 */
package com.iflytek.elpmobile.study.common.study.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;

/**
 * 主观题作答：文字答案；不能再改时显示已作答的文字
 */
public class SubjectiveView extends LinearLayout implements TextWatcher {

    private final CommonTopic topic;
    private final TopicContainer.AnswerListener listener;
    private CommonSubTopic subTopic;
    /**
     * Stays -1 until setIndex is called.
     */
    private int currentIndex = -1;

    public SubjectiveView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                          StudyUtils.ActivityType activityType, TopicContainer.AnswerListener listener) {
        super(context);
        setOrientation(VERTICAL);
        this.topic = topic;
        this.listener = listener;
        // The topic must be non-null. An out-of-range index leaves subTopic null, so the edit box
        // still shows but edits are not saved.
        int subTopicIndex = topic.getSubTopicIndex();
        if (subTopicIndex >= 0 && subTopicIndex < topic.getSubTopics().size()) {
            subTopic = topic.getSubTopics().get(subTopicIndex);
        }
        View view = LayoutInflater.from(context).inflate(AppResources.Layout.question_subjective_view, this, true);
        FontModeEditText answerEdit = (FontModeEditText) view.findViewById(AppResources.Id.edit_subjective_answer);
        TextView answerText = (TextView) view.findViewById(AppResources.Id.txt_subjective_answer);
        // Assumes the sub-topic's answer model is non-null whenever the sub-topic exists.
        String userAnswer = subTopic == null ? null : subTopic.getUserAnswerModel().getText();
        // Same condition ChoiceView uses for answerable: STUDY and (no commit required or not yet
        // submitted).
        boolean editable = activityType == StudyUtils.ActivityType.STUDY
                && (!CommonConfigHelper.getConfig(configs, "need_commit_answer") || !topic.isSubmit());
        if (editable) {
            answerText.setVisibility(GONE);
            // The text is set before the watcher is attached, so seeding the stored answer does
            // not fire afterTextChanged or clear the submitted-done flag.
            answerEdit.setText(userAnswer == null ? "" : userAnswer);
            answerEdit.addTextChangedListener(this);
        } else {
            answerEdit.setVisibility(GONE);
            // A null or empty answer shows the not-answered label; otherwise the answer follows a
            // "my answer" prefix.
            answerText.setText(TextUtils.isEmpty(userAnswer) ? "未作答" : "我的答案：" + userAnswer);
            // In REFERENCE the user's answer is hidden entirely.
            answerText.setVisibility(activityType == StudyUtils.ActivityType.REFERENCE ? GONE : VISIBLE);
        }
    }

    /** 翻到的题号 */
    public void setIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a sub-topic there is nowhere to store the text, so edits are dropped and the
        // listener is not called.
        if (subTopic == null) {
            return;
        }
        // Runs on every keystroke and stores the whole current text, not a diff.
        subTopic.getUserAnswerModel().setText(s.toString());
        // Editing marks the topic as not submitted-done, matching what ChoiceView does on a tap.
        topic.setSubmitDone(false);
        if (listener != null) {
            listener.onStateChanged(s.toString(), topic.getTopicId());
        }
    }
}
