package com.iflytek.elpmobile.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice part: its options and the option the user chose (-1 none).
 */
public class ChoiceAccessoryInfo extends AccessoryInfo {

    private List<OptionInfo> options = new ArrayList<OptionInfo>();
    private int userAnswerIndex = -1;

    public List<OptionInfo> getOptions() {
        return options;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }
}
