/*
 * The resources recommended for one anchor point (a weak knowledge point): knowledge cards and
 * video lessons.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills the object from JSON by field name. Both lists start empty so they can be iterated
 * even when the JSON omits them.
 */
public class AnchorRes {

    public static class Card {
        public String knowledgeCardId;
        public String knowledgeCardTitle;
        public String knowledgeCardContent;
        public String knowledgeCode;
        public String knowledgeName;
        public boolean hasHonor;
        public int likeCount;
        public int nlikeCount;
    }

    public static class Video {
        public String id;
        public String name;
        public int videoLength;
        public String imageURL;
        public String videoURL;
        public String extraLink;
    }

    public List<Card> cards = new ArrayList<Card>();
    public List<Video> videos = new ArrayList<Video>();

    /**
     * Gson can still set cards or videos to null when the JSON holds an explicit null, so both are
     * replaced with empty lists. A null or empty input gives a null object, which is returned
     * unchanged.
     */
    public static AnchorRes getAnchorResFormJson(String json) {
        AnchorRes res = new Gson().fromJson(json, AnchorRes.class);
        if (res != null) {
            if (res.cards == null) {
                res.cards = new ArrayList<Card>();
            }
            if (res.videos == null) {
                res.videos = new ArrayList<Video>();
            }
        }
        return res;
    }
}
