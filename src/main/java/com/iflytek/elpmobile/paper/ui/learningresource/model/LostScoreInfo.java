/*
 * How a lost topic went for the class: the class's score rate on it, how many places the student
 * would gain by getting it right and its difficulty.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;

public class LostScoreInfo {

    public static class Difficulty {
        public String name;
    }

    public String classRatio;
    public int improveRank;
    public Difficulty difficulty;

    public static LostScoreInfo getLostScoreInfoFormJson(String json) {
        try {
            return new Gson().fromJson(json, LostScoreInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
