/*
 * Mutable holder for one correction to submit, filled through setters. The pictures are decoded
 * bitmaps held in memory.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 订正提交内容：题目、订正文字和图片
 */
public class PostInfo {
    private String topicSetId;
    private String topicId;
    private String correctedAnswer;
    /**
     * Stays null until setPictures is called.
     */
    private ArrayList<Bitmap> pictures;

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCorrectedAnswer() {
        return correctedAnswer;
    }

    public void setCorrectedAnswer(String correctedAnswer) {
        this.correctedAnswer = correctedAnswer;
    }

    public ArrayList<Bitmap> getPictures() {
        return pictures;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setPictures(ArrayList<Bitmap> pictures) {
        this.pictures = pictures;
    }
}
