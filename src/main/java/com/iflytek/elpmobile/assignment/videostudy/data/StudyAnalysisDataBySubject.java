/*
 * Parses a top-level JSON array into one statistics object per subject, in array order.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天某一科的学习统计
 */
public class StudyAnalysisDataBySubject {
    private String subjectCode;
    private String subjectName;
    private int topicCount;
    private int correctCount;
    private long studyTime;

    public static List<StudyAnalysisDataBySubject> parseListFromJsonString(String json) throws JSONException {
        // The input must be a JSON array, not an object, or JSONException is thrown.
        JSONArray array = new JSONArray(json);
        List<StudyAnalysisDataBySubject> list = new ArrayList<StudyAnalysisDataBySubject>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            StudyAnalysisDataBySubject data = new StudyAnalysisDataBySubject();
            // subjectCode is required, and a missing one aborts the whole list. A missing
            // subjectName becomes an empty string, and missing counts and time become 0.
            data.subjectCode = object.getString("subjectCode");
            data.subjectName = object.optString("subjectName");
            data.topicCount = object.optInt("topicCount");
            data.correctCount = object.optInt("correctCount");
            data.studyTime = object.optLong("studyTime");
            list.add(data);
        }
        return list;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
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
