package com.iflytek.elpmobile.framework.ui.study.model;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One sub question of a homework question: its text and options, the right answer, the user's
 * answer (option, options, text, pictures), and its score.
 */
public class CommonSubTopic {

    private String desc;
    private ArrayList<OptionInfo> options = new ArrayList<OptionInfo>();
    /** The right option (single choice), -1 none. */
    private int answerIndex = -1;
    /** The right options (multiple choice). */
    private List<Integer> answerIndexArray = new ArrayList<Integer>();
    private int userAnswerIndex = -1;
    private List<Integer> userAnswerIndexArray = new ArrayList<Integer>();
    private VacationHomeworkSavaOneAnswerModel userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
    private float score;
    private float markScore;
    private double clazzCorrectRatio;
    private boolean isHandup;

    public String getDesc() {
        return desc;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        this.userAnswerIndexArray = userAnswerIndexArray;
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public String getTextUserAnswer() {
        return userAnswerModel.getText();
    }

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList() {
        return userAnswerModel.getPicture();
    }

    /** The address of the newest answer picture, or null. */
    public String getLastPic() {
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> pics = getUserAnswerPicList();
        return pics.isEmpty() ? null : pics.get(pics.size() - 1).getUrl();
    }

    public float getScore() {
        return score;
    }

    public float getMarkScore() {
        return markScore;
    }

    /** Share of the class that answered right, 0 to 1. */
    public double getClazzCorrectRatio() {
        return clazzCorrectRatio;
    }

    /** Whether the student asked the teacher about it. */
    public boolean isIsHandup() {
        return isHandup;
    }
}
