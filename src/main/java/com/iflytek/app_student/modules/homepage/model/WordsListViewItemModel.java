/*
 * Serializable row for a word practice report. It holds the word, a ReadBean for reading aloud
 * with its recording path and score, and a ResultBean for each of the other four practice kinds.
 * Fields have getters only, and each nested class is Serializable as well, so a whole row can be
 * put into a Bundle.
 */
package com.iflytek.app_student.modules.homepage.model;

import java.io.Serializable;

/**
 * 单词练习报告的一行：单词及其朗读（录音、得分）、听音、英译中、中译英、拼写各项的结果
 */
public class WordsListViewItemModel implements Serializable {
    private String content;
    private ReadBean readBean;
    private ResultBean listenBean;
    private ResultBean englishChineseBean;
    private ResultBean chineseEnglishBean;
    private ResultBean spellBean;

    public String getContent() {
        return content;
    }

    public ReadBean getReadBean() {
        return readBean;
    }

    public ResultBean getListenBean() {
        return listenBean;
    }

    public ResultBean getEnglishChineseBean() {
        return englishChineseBean;
    }

    public ResultBean getChineseEnglishBean() {
        return chineseEnglishBean;
    }

    public ResultBean getSpellBean() {
        return spellBean;
    }

    /**
     * 朗读：录音地址及得分
     */
    public static class ReadBean implements Serializable {
        private String resourcePath;
        /**
         * A double that is 0.0 when the score was never filled.
         */
        private double stuScore;

        public String getResourcePath() {
            return resourcePath;
        }

        public double getStuScore() {
            return stuScore;
        }
    }

    /**
     * 是否答对（1 对）
     */
    public static class ResultBean implements Serializable {
        /**
         * Defaults to 0 when never set, which under the rule that 1 means right reads as not
         * right.
         */
        private int isRight;

        public int getIsRight() {
            return isRight;
        }
    }
}
