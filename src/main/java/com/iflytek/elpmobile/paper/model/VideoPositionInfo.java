/*
 * A much-watched video lesson: its id, lesson, grade and subject codes, play count and cover.
 */
package com.iflytek.elpmobile.paper.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * No setters. Gson fills the private fields by reflection, matching each JSON key to a field of
 * the same name.
 */
public class VideoPositionInfo {

    private String id;
    private String lesson;
    private String grade;
    private String subject;
    private int playCount;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getLesson() {
        return lesson;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The anonymous TypeToken keeps the generic element type so Gson builds VideoPositionInfo
     * objects. Gson returns null for null or empty input and throws JsonSyntaxException on
     * malformed JSON.
     */
    public static List<VideoPositionInfo> toVideoPositionInfoList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<VideoPositionInfo>>() {
        }.getType());
    }
}
