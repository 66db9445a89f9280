/*
 * Draws a single choice question's options from the ChoiceAccessoryInfo held by the base class and
 * handles taps on them. Outside Parse mode, a tap toggles the user's choice, marks the answer as
 * not submitted, repaints every option and reports the change. In Parse mode the options are not
 * clickable, each option's color comes from comparing the stored correct and user answers, and the
 * answer and analysis panels are filled in.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.List;

/**
 * 单选题作答区：每个选项一行，解析模式下标出正确答案和用户所选
 */
public class ChoiceQtContentView extends BaseQtContentView {

    private OptionItemView.OnOptionSelectedListener optionListener;

    public ChoiceQtContentView(Context context) {
        super(context);
    }

    public ChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOptionSelectedListener(OptionItemView.OnOptionSelectedListener listener) {
        optionListener = listener;
    }

    /**
     * Casts the base accessoryInfo, so the bound data must be a ChoiceAccessoryInfo or this throws
     * ClassCastException.
     */
    private ChoiceAccessoryInfo choice() {
        return (ChoiceAccessoryInfo) accessoryInfo;
    }

    @Override
    protected void renderQuestion() {
        optionsLayout.removeAllViews();
        List<OptionInfo> options = choice().getOptions();
        for (OptionInfo option : options) {
            OptionItemView item = new OptionItemView(getContext());
            item.setOptionInfo(option, getOptionState(option.getIndex()));
            if (activityType != ActivityType.Parse) {
                item.setOnClickListener(this);
            }
            optionsLayout.addView(item);
        }
    }

    // 0 未选中，1 选中或正确答案，2 用户选错
    private int getOptionState(int index) {
        // The correct option wins. If the key and the user's pick are both 2, option 2 shows
        // right. If the key is 1 and the user picked 2, option 1 shows right and option 2 shows
        // wrong.
        if (activityType == ActivityType.Parse) {
            if (choice().getAnswerIndex() == index) {
                return OptionItemView.STATE_RIGHT;
            }
            return choice().getUserAnswerIndex() == index ? OptionItemView.STATE_WRONG : OptionItemView.STATE_NORMAL;
        }
        // Outside Parse mode, STATE_RIGHT only marks the current selection and makes no judgment.
        return choice().getUserAnswerIndex() == index ? OptionItemView.STATE_RIGHT : OptionItemView.STATE_NORMAL;
    }

    @Override
    protected void renderAccessory() {
        if (activityType != ActivityType.Parse) {
            return;
        }
        evaluateLayout.setVisibility(View.GONE);
        parseLayout.setVisibility(View.VISIBLE);
        List<OptionInfo> options = choice().getOptions();
        int answer = choice().getAnswerIndex();
        // An answer index outside the option list, such as -1, shows an empty right answer instead
        // of throwing. Otherwise the option's id is shown as the answer text.
        rightAnswerView.setHtmlText(answer >= 0 && answer < options.size() ? options.get(answer).getId() : "");
        answerParseView.setHtmlText(questionInfo.getAnalysisHtml());
    }

    @Override
    protected void renderPackages() {
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only option rows outside Parse mode go further.
        super.onClick(v);
        if (!(v instanceof OptionItemView) || activityType == ActivityType.Parse) {
            return;
        }
        int index = ((OptionItemView) v).getIndex();
        // Tapping the option already chosen clears the choice to -1 and makes selected false;
        // tapping any other option picks it.
        boolean selected = choice().getUserAnswerIndex() != index;
        choice().setUserAnswerIndex(selected ? index : -1);
        choice().setSubmitDone(false);
        // Every row is repainted because picking one option deselects the previous one. Each child
        // is cast to OptionItemView, so the layout must hold only option rows.
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            OptionItemView item = (OptionItemView) optionsLayout.getChildAt(i);
            item.applyState(getOptionState(item.getIndex()));
        }
        if (optionListener != null) {
            optionListener.onOptionSelected(index, selected);
        }
    }
}
