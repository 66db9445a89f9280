package com.iflytek.elpmobile.framework.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's answer to one question as it is saved: the text (or chosen letters) and the pictures.
 */
public class VacationHomeworkSavaOneAnswerModel {

    /** A picture of the answer. */
    public static class AnswerPic {
        private String url;

        public AnswerPic(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private String text;
    private List<AnswerPic> picture = new ArrayList<AnswerPic>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AnswerPic> getPicture() {
        return picture;
    }

    public void removePicAt(int index) {
        if (index >= 0 && index < picture.size()) {
            picture.remove(index);
        }
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
