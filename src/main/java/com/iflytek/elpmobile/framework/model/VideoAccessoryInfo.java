package com.iflytek.elpmobile.framework.model;

/**
 * The part of a video question: what the user wrote about it (whether it was watched).
 */
public class VideoAccessoryInfo extends AccessoryInfo {

    public String getTextUserAnswer() {
        return userAnswerModel.getText();
    }

    public void setTextUserAnswer(String text) {
        userAnswerModel.setText(text);
    }
}
