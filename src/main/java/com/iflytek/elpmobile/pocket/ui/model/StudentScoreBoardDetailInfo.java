/*
 * One score-board row: name, url, rank and score, all Strings, so ranks and scores must be parsed
 * before numeric sorting or comparison.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class StudentScoreBoardDetailInfo implements Serializable {
    private String name;
    private String url;
    private String rank;
    private String score;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }
}
