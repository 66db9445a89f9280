/*
 * Pairs a name and a total score with a list of DeatilBean entries, each a title and its own
 * score. The class neither computes totalScore from the entries nor checks it against them.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class MyCourseScoreListInfo implements Serializable {
    private String name;
    private int totalScore;
    private List<DeatilBean> deatil;

    public String getName() {
        return name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<DeatilBean> getDeatil() {
        return deatil;
    }

    public static class DeatilBean implements Serializable {
        private String title;
        private int score;

        public String getTitle() {
            return title;
        }

        public int getScore() {
            return score;
        }
    }
}
