/*
 * A recommended exercise set: its id, subject, title, cover, when it was made, how many topics
 * and knowledge points it covers and how many topics the student has done.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class RecExerciseInfo implements Serializable {

    public String exerciseId;
    public String subjectCode;
    public String title;
    public String thumbnail;
    public String createTime;
    public int topicsCount;
    public int knowledgeCount;
    public int completedCount;

    /**
     * 解析练习列表；无法解析时返回 null
     */
    public static List<RecExerciseInfo> getExerciseInfoListFormJson(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<List<RecExerciseInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
