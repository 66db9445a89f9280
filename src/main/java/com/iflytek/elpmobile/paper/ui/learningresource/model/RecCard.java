/*
 * The recommendation card of the learning center for a subject and month: its texts and colours,
 * background pictures, and the resources it lists (each a video, knowledge card, exercise set or
 * web page, named by type and id or link).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;

import java.util.List;

public class RecCard {

    public static class BackgroundImg {
        public String header;
        public String bottom;
    }

    public static class CardItem {
        public String title;
        public String nav;
        /**
         * video, card, exercise or link
         */
        public String type;
        public String id;
        public String link;
    }

    public String title;
    public String subtitle;
    public String subjectName;
    public String subjectCode;
    public String titleColor;
    public String subtitleColor;
    public String tips;
    public String date;
    public BackgroundImg backgroundImg;
    public List<CardItem> list;

    public static RecCard getRecCardFormJson(String json) {
        return new Gson().fromJson(json, RecCard.class);
    }
}
