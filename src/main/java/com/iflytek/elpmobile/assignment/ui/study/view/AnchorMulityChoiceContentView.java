/*
 * Renders the single accessory of a multiple-choice anchor topic as option rows and handles
 * toggling answers. Every read and write goes through accessory 0 of the topic content, whose user
 * answer index list is the state shared by rendering, clicks and the result text. A click toggles
 * one index, rewrites the answer text as the selected option ids in option order, refreshes every
 * row and notifies the listener. When the topic is not editable, updateResultView shows the
 * correct answer, the verdict and the analysis.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推题作业中的多选题
 */
public class AnchorMulityChoiceContentView extends AnchorTopicQtView {

    /**
     * A click within 200 ms of the last accepted one is dropped. For example, after a click at
     * 1000 ms, one at 1150 ms is ignored and one at 1201 ms is accepted.
     */
    private static final int CLICK_INTERVAL_MS = 200;

    private OptionItemView.OnOptionSelectedListener optionListener;
    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click always
     * passes the interval check.
     */
    private long lastClickTime;

    public AnchorMulityChoiceContentView(Context context, AnchorTopicBean topic, int topicIndex, int index) {
        super(context, topic, topicIndex, index);
    }

    @Override
    public void setOptionListener(OptionItemView.OnOptionSelectedListener listener) {
        optionListener = listener;
    }

    @Override
    protected void addOptionViews() {
        ArrayList<OptionInfo> options = topicBean.getContent().getAccessories().get(0).getOptions();
        // No options list means no rows are added.
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            OptionItemView item = new OptionItemView(getContext());
            item.setOptionInfo(options.get(i), getOptionState(options.get(i).getIndex()));
            // Rows only get this view as their click listener while the topic is editable;
            // otherwise they are display-only.
            if (isEditable()) {
                item.setOnClickListener(this);
            }
            optionContainer.addView(item);
        }
    }

    /**
     * Maps an option index to a row state. Before submission, 1 marks a chosen option and 0 the
     * rest. After submission, 1 marks every correct option whether chosen or not, 2 a chosen wrong
     * option, and 0 the rest. Example: answers [0,2] and user choices [1,2] after submission give
     * states 1, 2, 1 for options 0, 1, 2.
     */
    private int getOptionState(int index) {
        List<Integer> userAnswers = topicBean.getContent().getAccessories().get(0).getUserAnswerIndexArray();
        List<Integer> answers = topicBean.getContent().getAccessories().get(0).getAnswerIndexArray();
        if (topicBean.isSubmit()) {
            if (answers.contains(index)) {
                return 1;
            }
            return userAnswers.contains(index) ? 2 : 0;
        }
        return userAnswers.contains(index) ? 1 : 0;
    }

    @Override
    protected void updateResultView() {
        // Editable topics hide the result block entirely.
        if (isEditable()) {
            resultLayout.setVisibility(View.GONE);
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        // Only a resultType of exactly CORRECT gets the right icon; any other value, including
        // null, gets the wrong icon.
        resultIcon.setBackgroundResource("CORRECT".equals(topicBean.getResultType())
                ? R.drawable.img_assignment_right : R.drawable.img_assignment_wrong);
        // The correct answer text is the first optionAnswer entry, or empty when that list is null
        // or empty.
        String answer = topicBean.getOptionAnswer() != null && topicBean.getOptionAnswer().size() > 0
                ? topicBean.getOptionAnswer().get(0).getAnswer() : "";
        String str = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", answer);
        if ("CORRECT".equals(topicBean.getResultType())) {
            str += "回答正确。";
        } else if (topicBean.getContent().getAccessories().get(0).getUserAnswerIndexArray().isEmpty()) {
            str += "您未作答。";
        } else {
            str += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                    topicBean.getContent().getAccessories().get(0).getUserAnswerModel().getText());
        }
        resultText.setHtmlText(str);
        // The verdict line shows only in the view whose index is 0; the analysis is set in every
        // view.
        resultText.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        analysisView.setHtmlText(topicBean.getAnalysisHtml());
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks when not editable or when the clicked view is not an option row.
        if (!isEditable() || !(v instanceof OptionItemView)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastClickTime <= CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        int optionIndex = ((OptionItemView) v).getIndex();
        // The stored list is copied before toggling, so it only changes through the setter below.
        List<Integer> userAnswers = new ArrayList<Integer>(topicBean.getContent().getAccessories().get(0).getUserAnswerIndexArray());
        boolean checked = !userAnswers.contains(optionIndex);
        if (checked) {
            userAnswers.add(optionIndex);
        } else {
            // The cast makes remove take the value rather than a position. For example, removing
            // option 3 from [1,3] gives [1], whereas remove(3) would mean position 3.
            userAnswers.remove((Integer) optionIndex);
        }
        topicBean.getContent().getAccessories().get(0).setUserAnswerIndexArray(userAnswers);
        // 作答以所选选项的 id 记下，提交时读的是它
        StringBuilder answerIds = new StringBuilder();
        // Ids are appended in option order, not click order, so selecting the second option and
        // then the first still puts the first option's id first.
        for (OptionInfo option : topicBean.getContent().getAccessories().get(0).getOptions()) {
            if (userAnswers.contains(option.getIndex())) {
                answerIds.append(option.getId());
            }
        }
        topicBean.getContent().getAccessories().get(0).getUserAnswerModel().setText(answerIds.toString());
        // Every row is re-evaluated because getOptionState now reads the updated list.
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            OptionItemView item = (OptionItemView) optionContainer.getChildAt(i);
            item.applyState(getOptionState(item.getIndex()));
        }
        // The listener is optional; it receives the toggled option index and whether that option
        // is now selected.
        if (optionListener != null) {
            optionListener.onOptionSelected(optionIndex, checked);
        }
    }
}
