/*
 * Pairs the current user's row, mine, with a list of top rows; nothing here checks whether mine
 * also appears in top.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class StudentScoreBoardInfo implements Serializable {
    private StudentScoreBoardDetailInfo mine;
    private List<StudentScoreBoardDetailInfo> top;

    public StudentScoreBoardDetailInfo getMine() {
        return mine;
    }

    public List<StudentScoreBoardDetailInfo> getTop() {
        return top;
    }
}
