/*
 * Progress summary: an end time, counts of answered homework and lessons, minutes, the user's own
 * rank, subject names and a list of UserGrowUpRank entries. myRank is stored on its own; nothing
 * here looks it up in the rank list.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class UserGrowUp implements Serializable {
    private long endTime;
    private int hwAnswerCount;
    private int lessionCount;
    private int minutes;
    private int myRank;
    private List<String> subjectNames;
    private List<UserGrowUpRank> userGrowUpRanks;

    public long getEndTime() {
        return endTime;
    }

    public int getHwAnswerCount() {
        return hwAnswerCount;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMyRank() {
        return myRank;
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public List<UserGrowUpRank> getUserGrowUpRanks() {
        return userGrowUpRanks;
    }
}
