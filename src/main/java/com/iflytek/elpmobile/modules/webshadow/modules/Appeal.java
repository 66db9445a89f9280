package com.iflytek.elpmobile.modules.webshadow.modules;

/**
 * A score appeal a report page asks for: the question and its scores.
 */
public class Appeal {

    private int topicNumber;
    private String dispTitle;
    private float score;
    private float standardScore;

    public int getTopicNumber() {
        return topicNumber;
    }

    public String getDispTitle() {
        return dispTitle;
    }

    public float getScore() {
        return score;
    }

    public float getStandardScore() {
        return standardScore;
    }
}
