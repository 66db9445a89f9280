/*
 * One tile of the recommendations under a topic: a knowledge card or a video, with its title,
 * cover and (for videos) length.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class RecommendInfo {

    public AnchorRes.Card card;
    public AnchorRes.Video video;
    public String title;
    public String thumbnail;
    public int videoLength;
}
