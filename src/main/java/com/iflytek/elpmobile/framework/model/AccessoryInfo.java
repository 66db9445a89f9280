package com.iflytek.elpmobile.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One answerable part of a question (a question has one, or several for a question with sub
 * questions): where it sits, its result and score, the user's answer and when it was worked on.
 */
public class AccessoryInfo {

    private String topicId;
    /** The question's place in the paper. */
    private int topicIndex;
    /** This part's place in its question (0 first). */
    private int accessoryIndex;
    private String desc;
    private String resultType;
    private float score;
    private float markScore;
    private double clazzCorrectRatio;
    private boolean submitDone;
    protected VacationHomeworkSavaOneAnswerModel userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
    /** [start, end] pairs in milliseconds. */
    private List<long[]> timeList = new ArrayList<long[]>();

    public String getTopicId() {
        return topicId;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public int getAccessoryIndex() {
        return accessoryIndex;
    }

    public String getDesc() {
        return desc;
    }

    public String getResultType() {
        return resultType;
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

    public boolean isSubmitDone() {
        return submitDone;
    }

    public void setSubmitDone(boolean submitDone) {
        this.submitDone = submitDone;
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public List<long[]> getTimeList() {
        return timeList;
    }

    /** The user opened this part at time. */
    public void addStartTime(long time) {
        timeList.add(new long[]{time, 0});
    }

    /** The user left this part at time. */
    public void addEndTime(long time) {
        if (!timeList.isEmpty() && timeList.get(timeList.size() - 1)[1] == 0) {
            timeList.get(timeList.size() - 1)[1] = time;
        }
    }

    /** Drops a visit that was opened but never closed. */
    public void removeStartTime() {
        if (!timeList.isEmpty() && timeList.get(timeList.size() - 1)[1] == 0) {
            timeList.remove(timeList.size() - 1);
        }
    }
}
