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
}
