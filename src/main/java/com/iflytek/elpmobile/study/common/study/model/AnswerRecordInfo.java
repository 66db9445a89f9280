/*
 * Report data for one homework attempt: time used, question counts, scoring rate, class average,
 * two ranks and the total time split into hours, minutes and seconds. It is read-only. Its fields
 * are filled by Gson from JSON keys of the same names, so renaming a field stops it from being
 * filled.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 一次作业的作答记录（报告页用）
 */
public class AnswerRecordInfo implements Serializable {
    /** 已用时间，秒 */
    private int wasteTime;
    private int totalCount;
    private int correctTopicCount;
    private float scoringRate;
    private float clazzAvgScore;
    private int correctRateRank;
    private int submitTimeRank;
    private AvgTimeCostBean totalTimeCost;

    public int getWasteTime() {
        return wasteTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCorrectTopicCount() {
        return correctTopicCount;
    }

    public float getScoringRate() {
        return scoringRate;
    }

    public float getClazzAvgScore() {
        return clazzAvgScore;
    }

    public int getCorrectRateRank() {
        return correctRateRank;
    }

    public int getSubmitTimeRank() {
        return submitTimeRank;
    }

    public AvgTimeCostBean getTotalTimeCost() {
        return totalTimeCost;
    }

    /**
     * 总用时，拆成时、分、秒
     */
    public static class AvgTimeCostBean implements Serializable {
        /**
         * Values are kept as received; no seconds are carried into minutes here.
         */
        private int hour;
        private int minute;
        private int second;

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getSecond() {
            return second;
        }
    }
}
