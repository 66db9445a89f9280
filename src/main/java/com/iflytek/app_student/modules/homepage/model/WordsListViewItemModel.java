package com.iflytek.app_student.modules.homepage.model;

/**
 * 单词列表的一行
 */
public class WordsListViewItemModel {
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


    public static class SpellBean {
    }
}
