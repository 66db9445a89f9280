/*
 * Multiple-choice question inside an adaptive topic package. It builds one OptionItemView per
 * option, toggles the user's chosen indexes in the TopicDetail on click, and after submission
 * shows the correct and chosen option ids with the analysis. The user's answers live in the list
 * from getUserAnswerIndexArray. Clicks change that list in place and getOptionState reads it, so
 * the model and the row states stay in step.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * 自适应题包中的多选题
 */
public class MulityChoiceContentView extends AdapterTopicPackageQtView {

    /**
     * A click within this many milliseconds of the last accepted click is ignored.
     */
    private static final int CLICK_INTERVAL_MS = 200;

    private OptionItemView.OnOptionSelectedListener optionListener;
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    private long lastClickTime;

    public MulityChoiceContentView(Context context, TopicDetail topicDetail, int position) {
        super(context, topicDetail, position);
    }

    @Override
    public void setOptionItemListener(OptionItemView.OnOptionSelectedListener listener) {
        optionListener = listener;
    }

    @Override
    protected void bindOptions() {
        // With no option list, no rows are added.
        ArrayList<OptionInfo> options = topicDetail.getOptions();
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            OptionItemView item = new OptionItemView(getContext());
            item.setOptionInfo(options.get(i), getOptionState(options.get(i).getIndex()));
            // Read-only rows get no click listener from here.
            if (isEditable()) {
                item.setOnClickListener(this);
            }
            optionsLayout.addView(item);
        }
    }

    /**
     * Maps an option index to a display state. After submission, every correct option gets 1, a
     * chosen wrong option gets 2 and the rest get 0. Before submission, a chosen option gets 1 and
     * the rest get 0. Example: answers [0,2] and user [0,1], submitted, give 0→1, 1→2, 2→1 and
     * 3→0.
     */
    private int getOptionState(int index) {
        if (topicDetail.isSubmit()) {
            if (topicDetail.getAnswerIndexArray().contains(index)) {
                return 1;
            }
            return topicDetail.getUserAnswerIndexArray().contains(index) ? 2 : 0;
        }
        return topicDetail.getUserAnswerIndexArray().contains(index) ? 1 : 0;
    }

    /**
     * Joins the ids of options whose index is in the list, in option order and with no separator.
     * Example: ids A, B, C at 0, 1, 2 with indexes [2,0] give "AC".
     */
    private String optionIds(ArrayList<Integer> indexes) {
        StringBuilder ids = new StringBuilder();
        for (OptionInfo option : topicDetail.getOptions()) {
            if (indexes.contains(option.getIndex())) {
                ids.append(option.getId());
            }
        }
        return ids.toString();
    }

    @Override
    protected void bindParseView() {
        // While answering, only the result icon is hidden; parseLayout's visibility is left as it
        // is.
        if (isEditable()) {
            resultImage.setVisibility(View.GONE);
            return;
        }
        parseLayout.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.VISIBLE);
        resultImage.setBackgroundResource("CORRECT".equals(topicDetail.getResultType())
                ? AppResources.drawable.img_assignment_right : AppResources.drawable.img_assignment_wrong);
        // The correct answer comes first, then one of three endings: correct, unanswered when the
        // user list is empty, or the user's ids marked wrong. A non-CORRECT result with an empty
        // list counts as unanswered.
        String text = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", optionIds(topicDetail.getAnswerIndexArray()));
        if ("CORRECT".equals(topicDetail.getResultType())) {
            text += "回答正确。";
        } else if (topicDetail.getUserAnswerIndexArray().isEmpty()) {
            text += "您未作答。";
        } else {
            text += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", optionIds(topicDetail.getUserAnswerIndexArray()));
        }
        rightAnswer.setHtmlText(text);
        rightAnswer.setVisibility(View.VISIBLE);
        answerParse.setHtmlText(topicDetail.getAnalysisHtml());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super sees every click first; the toggle below applies only to option rows while the
        // topic is editable.
        if (!isEditable() || !(view instanceof OptionItemView)) {
            return;
        }
        long now = System.currentTimeMillis();
        // The gap is measured from the last accepted click, not a dropped one. Example: after a
        // click at 1000 ms, one at 1150 is dropped (150 ≤ 200) and one at 1201 is accepted.
        if (now - lastClickTime <= CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        int index = ((OptionItemView) view).getIndex();
        ArrayList<Integer> answers = topicDetail.getUserAnswerIndexArray();
        boolean selected = !answers.contains(index);
        if (selected) {
            answers.add(index);
        } else {
            // The Integer cast selects remove(Object), so the value is removed rather than the
            // element at that position.
            answers.remove((Integer) index);
        }
        // Every row is redrawn because each state depends on the whole list; the cast requires
        // optionsLayout to hold only OptionItemView children.
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            OptionItemView item = (OptionItemView) optionsLayout.getChildAt(i);
            item.applyState(getOptionState(item.getIndex()));
        }
        // The listener gets the clicked index and whether that option is now selected.
        if (optionListener != null) {
            optionListener.onOptionSelected(index, selected);
        }
    }
}
