/*
 * Parses one period's study statistics from JSON into totals and a list of per-day items, using
 * org.json directly. Only the static parser writes the fields. The getters return them as parsed,
 * and the daily list comes back as the same mutable list.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段时间内每天的学习统计
 */
public class StudyAnalysisDataAll {
    private int totalTopicCount;
    private int totalCorrectCount;
    private long totalStudyTime;
    /**
     * Starts empty so the getter never returns null.
     */
    private List<DailyItem> dailyList = new ArrayList<DailyItem>();

    public static StudyAnalysisDataAll parseFromJsonString(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        StudyAnalysisDataAll data = new StudyAnalysisDataAll();
        // optInt and optLong return 0 for missing keys, so absent totals read as zero instead of
        // failing.
        data.totalTopicCount = object.optInt("totalTopicCount");
        data.totalCorrectCount = object.optInt("totalCorrectCount");
        data.totalStudyTime = object.optLong("totalStudyTime");
        // A missing dailyList leaves the list empty; the null check sits in the loop condition.
        JSONArray days = object.optJSONArray("dailyList");
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            DailyItem item = new DailyItem();
            // date is the only required day field. getString throws JSONException when it is
            // absent, as getJSONObject does for a non-object element, and either failure aborts
            // the whole parse.
            item.date = day.getString("date");
            item.topicCount = day.optInt("topicCount");
            item.correctCount = day.optInt("correctCount");
            item.studyTime = day.optLong("studyTime");
            data.dailyList.add(item);
        }
        return data;
    }

    public int getTotalTopicCount() {
        return totalTopicCount;
    }

    public int getTotalCorrectCount() {
        return totalCorrectCount;
    }

    public long getTotalStudyTime() {
        return totalStudyTime;
    }

    public List<DailyItem> getDailyList() {
        return dailyList;
    }

    public static class DailyItem {
        private String date;
        private int topicCount;
        private int correctCount;
        private long studyTime;

        public String getDate() {
            return date;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public long getStudyTime() {
            return studyTime;
        }
    }
}
