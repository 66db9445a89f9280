package com.iflytek.elpmobile.framework.model;

/**
 * A part corrected from a photo (a composition): the correction instance and the user's text.
 */
public class CorrectionAccessoryInfo extends AccessoryInfo {

    private String pigaiInstanceId;

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public String getTextUserAnswer() {
        return userAnswerModel.getText();
    }

    public void setTextUserAnswer(String text) {
        userAnswerModel.setText(text);
    }
}
