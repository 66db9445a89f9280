/*
 * Renders the options of the current sub question as OptionItemView rows and keeps the user's
 * chosen indices on that sub question. renderOptions builds one row per option, with its look
 * taken from getOptionState. onClick toggles an index in a copied list, stores the list back,
 * restyles every row from the same getOptionState and then tells the listener. renderAnalysis
 * shows one of three result panels: reference mode shows only the analysis, show_analysis adds the
 * result icon and the right answer, and otherwise a placeholder stands in for the answer.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A multiple-choice question: a tap toggles an option in the user's answer; once it can no longer
 * be answered, the right options and the user's wrong ones are marked (see ChoiceHomeworkView).
 */
public class MultiChoiceTopicView extends BaseHomeworkView {

    public MultiChoiceTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                                HashMap<String, CommonHomeworkConfig> configMap, HomeworkViewListener listener) {
        super(context, activityType, topic, configMap, listener);
    }

    @Override
    protected void onSubTopicPageChanged(int subTopicIndex) {
    }

    @Override
    protected void renderOptions() {
        optionsLayout.setVisibility(View.VISIBLE);
        ArrayList<OptionInfo> options = currentSubTopic.getOptions();
        for (int i = 0; options != null && i < options.size(); i++) {
            OptionItemView item = new OptionItemView(getContext());
            item.setOptionInfo(options.get(i), getOptionState(options.get(i).getIndex()));
            // Rows get the click listener only while the question is answerable, so taps on a
            // locked question never reach onClick; onClick still checks isAnswerable itself.
            if (isAnswerable()) {
                item.setOnClickListener(this);
            }
            optionsLayout.addView(item);
        }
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
            // The right answer is taken from the entry at the current sub question index; a
            // missing list or an index past its end shows an empty answer. For example, two answer
            // entries and subTopicIndex 2 give "".
            String right = topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex
                    ? topic.getOptionAnswer().get(subTopicIndex).getAnswer() : "";
            rightAnswerView.setHtmlText(String.format("正确答案是<font color=\"#05c1ae\">%s</font>", right));
            rightAnswerView.setVisibility(View.VISIBLE);
            answerParseView.setHtmlText(topic.getAnalysisHtml());
        } else {
            rightAnswerView.setHtmlText("老师暂未公布答案");
            answerParseView.setHtmlText("略");
        }
    }

    /** 0 normal, 1 right or chosen, 2 chosen but wrong, 3 chosen while the answers are hidden. */
    private int getOptionState(int index) {
        // Worked example with chosen [0, 2] and right answers [0, 1], outside reference mode with
        // show_analysis on: index 0 gives 1, index 1 gives 1, index 2 gives 2 and index 3 gives 0.
        // With show_analysis off, indices 0 and 2 give 3 and the rest give 0.
        List<Integer> chosen = currentSubTopic.getUserAnswerIndexArray();
        if (isAnswerable()) {
            return chosen.contains(index) ? 1 : 0;
        }
        if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
            if (currentSubTopic.getAnswerIndexArray().contains(index)) {
                return 1;
            }
            return StudyUtils.ActivityType.REFERENCE != activityType && chosen.contains(index) ? 2 : 0;
        }
        return chosen.contains(index) ? 3 : 0;
    }

    @Override
    public void onClick(View v) {
        if (!isAnswerable() || !(v instanceof OptionItemView)) {
            return;
        }
        int index = ((OptionItemView) v).getIndex();
        // The toggle works on a copy, which is then stored with setUserAnswerIndexArray, so the
        // list held by the sub question is not changed in place.
        List<Integer> chosen = new ArrayList<Integer>(currentSubTopic.getUserAnswerIndexArray());
        if (chosen.contains(index)) {
            // The cast makes remove drop the value and not the element at that position. For
            // example, [3, 5] with index 3 becomes [5], while remove(3) would be out of range.
            chosen.remove((Integer) index);
        } else {
            chosen.add(index);
        }
        currentSubTopic.setUserAnswerIndexArray(chosen);
        topic.setSubmitDone(chosen.isEmpty());
        // Every row is restyled from the stored list, so all rows match the answer that was just
        // saved.
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            OptionItemView option = (OptionItemView) optionsLayout.getChildAt(i);
            option.applyState(getOptionState(option.getIndex()));
        }
        if (listener != null) {
            listener.onAnswerChanged();
        }
    }
}
