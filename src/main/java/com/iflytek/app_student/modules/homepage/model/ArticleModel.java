package com.iflytek.app_student.modules.homepage.model;

/**
 * 口语报告中的一篇文章及其句子录音
 */
public class ArticleModel {
    private SentenceDTOsBean sentenceDTOs;

    public SentenceDTOsBean getSentenceDTOs() {
        return sentenceDTOs;
    }


    public static class SentenceDTOsBean {
    }
}
