package com.iflytek.elpmobile.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-choice part: the right options and the options the user chose.
 */
public class MutiChoiceAccessoryInfo extends ChoiceAccessoryInfo {

    private List<Integer> answerIndexArray = new ArrayList<Integer>();
    private List<Integer> userAnswerIndexArray = new ArrayList<Integer>();

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        this.userAnswerIndexArray = userAnswerIndexArray;
    }

    /** The ids of the options at these indexes, in option order (e.g. AC). */
    public String optionIds(List<Integer> indexes) {
        StringBuilder ids = new StringBuilder();
        for (OptionInfo option : getOptions()) {
            if (indexes.contains(option.getIndex())) {
                ids.append(option.getId());
            }
        }
        return ids.toString();
    }
}
