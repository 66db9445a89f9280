/*
 * A subject the learning resources are offered in: code and name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class LearningSubject implements Serializable {

    public String code;
    public String name;

    /**
     * Any parse failure returns null instead of throwing, so callers must check for null. An input
     * of "[]" gives an empty list, not null.
     */
    public static List<LearningSubject> getSubjectListFormJson(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<List<LearningSubject>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
