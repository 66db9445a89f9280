package com.iflytek.elpmobile.framework.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * Checks of study-card parts, and questions written down for keeping.
 */
public class StudyCardUtils {

    /** Whether the user has answered the part (chosen an option, written or photographed). */
    public static boolean isAnswered(AccessoryInfo info) {
        if (info instanceof MutiChoiceAccessoryInfo) {
            return !((MutiChoiceAccessoryInfo) info).getUserAnswerIndexArray().isEmpty();
        }
        if (info instanceof ChoiceAccessoryInfo) {
            return ((ChoiceAccessoryInfo) info).getUserAnswerIndex() >= 0;
        }
        return !TextUtils.isEmpty(info.getUserAnswerModel().getText())
                || !info.getUserAnswerModel().getPicture().isEmpty();
    }

    /** Parts of knowledge cards are the choice parts; the others are answered elsewhere. */
    public static boolean isCardAccessory(AccessoryInfo info) {
        return info instanceof ChoiceAccessoryInfo;
    }

    /** The question as UTF-8 JSON. */
    public byte[] serialize(QuestionInfo question) {
        return new Gson().toJson(question).getBytes(Charset.forName("UTF-8"));
    }
}
