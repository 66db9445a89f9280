package com.iflytek.app_student.modules.homepage.model;

/**
 * 单词本地报告的一行
 */
public class LocalEnglishReportWordModel {
    private String content;
    private ReadBean readBean;
    private ListenBean listenBean;
    private EnglishChineseBean englishChineseBean;
    private ChineseEnglishBean chineseEnglishBean;
    private SpellBean spellBean;

    public String getContent() {
        return content;
    }

    public ReadBean getReadBean() {
        return readBean;
    }

    public ListenBean getListenBean() {
        return listenBean;
    }

    public EnglishChineseBean getEnglishChineseBean() {
        return englishChineseBean;
    }

    public ChineseEnglishBean getChineseEnglishBean() {
        return chineseEnglishBean;
    }

    public SpellBean getSpellBean() {
        return spellBean;
    }

}
