package com.iflytek.elpmobile.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice part: its options, the right option and the option the user chose (-1 none).
 */
public class ChoiceAccessoryInfo extends AccessoryInfo {

    private List<OptionInfo> options = new ArrayList<OptionInfo>();
    /** The right option (-1 none). */
    private int answerIndex = -1;
    private int userAnswerIndex = -1;

    public List<OptionInfo> getOptions() {
        return options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
    }
}
