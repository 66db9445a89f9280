/*
 * Word row built locally for an English report: the word text plus one AppQuestionDTOBean for each
 * practice kind (read aloud, listen, English to Chinese, Chinese to English, spell).
 */
package com.iflytek.app_student.modules.homepage.model;

import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;

/**
 * 单词练习本地报告的一行：单词及其朗读、听音、英译中、中译英、拼写各项的作答
 */
public class LocalEnglishReportWordModel {
    private String content;
    private AppQuestionDTOBean readBean;
    private AppQuestionDTOBean listenBean;
    private AppQuestionDTOBean englishChineseBean;
    private AppQuestionDTOBean chineseEnglishBean;
    private AppQuestionDTOBean spellBean;

    /**
     * Takes the word and its read-aloud answer. Neither argument is checked for null.
     */
    public LocalEnglishReportWordModel(String content, AppQuestionDTOBean readBean) {
        this.content = content;
        this.readBean = readBean;
    }

    public String getContent() {
        return content;
    }

    public AppQuestionDTOBean getReadBean() {
        return readBean;
    }

    public AppQuestionDTOBean getListenBean() {
        return listenBean;
    }

    public AppQuestionDTOBean getEnglishChineseBean() {
        return englishChineseBean;
    }

    public AppQuestionDTOBean getChineseEnglishBean() {
        return chineseEnglishBean;
    }

    public AppQuestionDTOBean getSpellBean() {
        return spellBean;
    }
}
