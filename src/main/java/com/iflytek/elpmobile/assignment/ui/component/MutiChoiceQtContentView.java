/*
 * Renders a multiple-choice question as a list of option views and keeps the user's picks in the
 * inherited accessory, which must be a MutiChoiceAccessoryInfo. renderQuestion builds one
 * OptionItemView per option, and getOptionState decides how each view looks. onClick toggles one
 * index in the stored answer list, restyles every option and tells the listener. In Parse mode the
 * options take no clicks, their states mark the correct and the wrongly chosen answers, and
 * renderAccessory swaps the evaluate area for the right answer and the analysis; in other modes
 * renderAccessory changes nothing.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题作答区：可选多个选项，解析模式下标出正确答案和选错的项
 */
public class MutiChoiceQtContentView extends BaseQtContentView {

    /**
     * Set through setOnOptionSelectedListener and may stay null, which onClick checks before
     * calling it.
     */
    private OptionItemView.OnOptionSelectedListener optionListener;

    public MutiChoiceQtContentView(Context context) {
        super(context);
    }

    public MutiChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOptionSelectedListener(OptionItemView.OnOptionSelectedListener listener) {
        optionListener = listener;
    }

    /**
     * Casts the inherited accessory on every use; any other accessory type makes the cast throw
     * ClassCastException.
     */
    private MutiChoiceAccessoryInfo choice() {
        return (MutiChoiceAccessoryInfo) accessoryInfo;
    }

    @Override
    protected void renderQuestion() {
        // Clears the old option views first so that a second render does not stack duplicates.
        optionsLayout.removeAllViews();
        for (OptionInfo option : choice().getOptions()) {
            OptionItemView item = new OptionItemView(getContext());
            item.setOptionInfo(option, getOptionState(option.getIndex()));
            if (activityType != ActivityType.Parse) {
                item.setOnClickListener(this);
            }
            optionsLayout.addView(item);
        }
    }

    /**
     * Example in Parse mode with answers {0,2} and picks {0,1}: options 0 and 2 are RIGHT, 1 is
     * WRONG and 3 is NORMAL. Outside Parse mode, RIGHT only marks a current pick.
     */
    private int getOptionState(int index) {
        boolean chosen = choice().getUserAnswerIndexArray().contains(index);
        if (activityType == ActivityType.Parse) {
            if (choice().getAnswerIndexArray().contains(index)) {
                return OptionItemView.STATE_RIGHT;
            }
            return chosen ? OptionItemView.STATE_WRONG : OptionItemView.STATE_NORMAL;
        }
        return chosen ? OptionItemView.STATE_RIGHT : OptionItemView.STATE_NORMAL;
    }

    @Override
    protected void renderAccessory() {
        if (activityType != ActivityType.Parse) {
            return;
        }
        evaluateLayout.setVisibility(View.GONE);
        parseLayout.setVisibility(View.VISIBLE);
        rightAnswerView.setHtmlText(choice().optionIds(choice().getAnswerIndexArray()));
        answerParseView.setHtmlText(questionInfo.getAnalysisHtml());
    }

    @Override
    protected void renderPackages() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!(v instanceof OptionItemView) || activityType == ActivityType.Parse) {
            return;
        }
        int index = ((OptionItemView) v).getIndex();
        // Works on a copy of the stored list, then writes the whole list back through the setter.
        List<Integer> answers = new ArrayList<Integer>(choice().getUserAnswerIndexArray());
        boolean selected = !answers.contains(index);
        if (selected) {
            answers.add(index);
        } else {
            // The Integer cast selects remove(Object). Plain remove(int) would remove by position:
            // with answers [3] and index 3 it would throw instead of removing the value 3.
            answers.remove((Integer) index);
        }
        choice().setUserAnswerIndexArray(answers);
        // Any change to the picks clears the submitted flag.
        choice().setSubmitDone(false);
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            // The cast holds because renderQuestion adds only OptionItemView children.
            OptionItemView item = (OptionItemView) optionsLayout.getChildAt(i);
            item.applyState(getOptionState(item.getIndex()));
        }
        if (optionListener != null) {
            optionListener.onOptionSelected(index, selected);
        }
    }
}
