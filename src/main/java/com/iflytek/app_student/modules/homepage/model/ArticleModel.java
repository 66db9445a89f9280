/*
 * Serializable model of one article, holding its sentences, where each sentence exposes only an
 * audio path. Neither class has setters, and the list is returned as stored, so it may be null.
 */
package com.iflytek.app_student.modules.homepage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 口语报告中的一篇文章及其各句的录音
 */
public class ArticleModel implements Serializable {
    private List<SentenceDTOsBean> sentenceDTOs;

    public List<SentenceDTOsBean> getSentenceDTOs() {
        return sentenceDTOs;
    }

    public static class SentenceDTOsBean implements Serializable {
        private String audioPath;

        public String getAudioPath() {
            return audioPath;
        }
    }
}
