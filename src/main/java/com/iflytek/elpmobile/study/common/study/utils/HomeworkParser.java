/*
 * Turns homework package JSON into a CommonTopicPackageQuestion with Gson, which maps keys to
 * field names.
 */
package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

/**
 * 把作业题包的 json 解析成 CommonTopicPackageQuestion
 */
public class HomeworkParser {

    /**
     * @return json 格式不对时为 null
     */
    public static CommonTopicPackageQuestion parseQuestionPackage(Context context, String json) {
        try {
            // Malformed JSON gives null, and Gson also returns null for null or empty input, so
            // callers must check the result either way.
            return new Gson().fromJson(json, CommonTopicPackageQuestion.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
