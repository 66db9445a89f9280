/*
 * Renders a free-text answer for the current sub question. renderOptions creates a
 * FontModeEditText filled with the stored answer; the field is enabled and watched only while the
 * question is answerable. Each edit reaches afterTextChanged, which stores the trimmed text in the
 * sub question's answer model and tells the listener. renderAnalysis shows reference mode with the
 * analysis only, show_analysis with the result icon, reference answer and analysis, or a
 * placeholder when the answer is withheld.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * A question answered in words: a text field while it can be answered (the text is the user's
 * answer), otherwise the user's answer, the reference answer and the explanation.
 */
public class SubjectiveTopicView extends BaseHomeworkView implements TextWatcher {

    /**
     * Created anew by each renderOptions call, so a value from an earlier render is replaced.
     */
    private FontModeEditText answerText;

    public SubjectiveTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                               HashMap<String, CommonHomeworkConfig> configMap, HomeworkViewListener listener) {
        super(context, activityType, topic, configMap, listener);
    }

    @Override
    protected void onSubTopicPageChanged(int subTopicIndex) {
    }

    @Override
    protected void renderOptions() {
        optionsLayout.setVisibility(View.VISIBLE);
        answerText = new FontModeEditText(getContext());
        answerText.setHint("请输入你的答案");
        answerText.setMinLines(3);
        answerText.setText(currentSubTopic.getTextUserAnswer());
        // Once the question is locked, the field is disabled but not hidden, so the user's answer
        // stays readable. setText runs before the watcher is added, so filling in the stored
        // answer does not count as an edit.
        answerText.setEnabled(isAnswerable());
        if (isAnswerable()) {
            answerText.addTextChangedListener(this);
        }
        optionsLayout.addView(answerText);
    }

    @Override
    protected void renderAnalysis() {
        if (isAnswerable()) {
            resultImage.setVisibility(View.GONE);
            return;
        }
        parseLayout.setVisibility(View.VISIBLE);
        if (StudyUtils.ActivityType.REFERENCE == activityType) {
            rightAnswerView.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            answerParseView.setHtmlText(topic.getAnalysisHtml());
        } else if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
            refreshResultIcon();
            // Same bounds check as for choice questions: for example, one answer entry and
            // subTopicIndex 1 show an empty reference answer.
            String right = topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex
                    ? topic.getOptionAnswer().get(subTopicIndex).getAnswer() : "";
            rightAnswerView.setHtmlText("参考答案：" + right);
            rightAnswerView.setVisibility(View.VISIBLE);
            answerParseView.setHtmlText(topic.getAnalysisHtml());
        } else {
            rightAnswerView.setHtmlText("老师暂未公布答案");
            answerParseView.setHtmlText("略");
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only afterTextChanged does any work, because it reads the whole edited text at once.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed before it is stored, so an answer made only of spaces is stored as
        // an empty string.
        String text = s.toString().trim();
        currentSubTopic.getUserAnswerModel().setText(text);
        topic.setSubmitDone(TextUtils.isEmpty(text));
        if (listener != null) {
            listener.onAnswerChanged();
        }
    }
}
