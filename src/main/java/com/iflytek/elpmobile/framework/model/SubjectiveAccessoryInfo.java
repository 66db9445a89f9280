package com.iflytek.elpmobile.framework.model;

import java.util.List;

/**
 * A part answered in words or with photos: the reference answer, the user's text and pictures, and
 * whether it was answered on paper instead.
 */
public class SubjectiveAccessoryInfo extends AccessoryInfo {

    private String answer;
    private boolean openAnswer;
    private boolean offlineAnswer;

    public String getAnswer() {
        return answer;
    }

    /** Whether the reference answer may be shown. */
    public boolean isOpenAnswer() {
        return openAnswer;
    }

    public boolean isOfflineAnswer() {
        return offlineAnswer;
    }

    public void setOfflineAnswer(boolean offlineAnswer) {
        this.offlineAnswer = offlineAnswer;
    }

    public String getTextUserAnswer() {
        return userAnswerModel.getText();
    }

    public void setTextUserAnswer(String text) {
        userAnswerModel.setText(text);
    }

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList() {
        return userAnswerModel.getPicture();
    }

    /** The address of the first picture, or null. */
    public String getUserAnswerUrl() {
        return getUserAnswerPicList().isEmpty() ? null : getUserAnswerPicList().get(0).getUrl();
    }

    /** The address of the newest picture, or null. */
    public String getLastPic() {
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> pics = getUserAnswerPicList();
        return pics.isEmpty() ? null : pics.get(pics.size() - 1).getUrl();
    }
}
