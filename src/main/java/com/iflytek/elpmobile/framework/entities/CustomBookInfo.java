/*
 * Holds one subject's chosen textbook press and turns a JSON array of such records into a list
 * through Gson, which fills the private fields by their JSON names; the getters and setters then
 * read and change single records.
 */
package com.iflytek.elpmobile.framework.entities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject and the textbook press chosen for it: [{"subjectCode","subjectName","pressCode",
 * "pressName","contentOption"}, ...].
 */
public class CustomBookInfo {

    private String subjectCode;
    private String subjectName;
    private String pressCode;
    private String pressName;
    private String contentOption;

    /** The list from its JSON text; null when the text is not such a list. */
    public static List<CustomBookInfo> getAllPressFromJson(String json) {
        try {
            // The TypeToken carries the element type, so Gson builds CustomBookInfo objects rather
            // than generic maps; Gson's parse errors are RuntimeExceptions, so catching them turns
            // bad text into null, and Gson also returns null for null or empty input.
            return new Gson().fromJson(json, new TypeToken<ArrayList<CustomBookInfo>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getPressName() {
        return pressName;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
    }

    public String getContentOption() {
        return contentOption;
    }
}
