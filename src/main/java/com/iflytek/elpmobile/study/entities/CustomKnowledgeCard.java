/*
 * Holds a card list with its finished and total counts; knowledgesCards has only a getter, which
 * returns the list itself, so changes to it affect this object.
 */
package com.iflytek.elpmobile.study.entities;

import java.util.ArrayList;

/**
 * 一本书或一个知识点下的知识卡片，及已完成的张数
 */
public class CustomKnowledgeCard {
    private int finishCount;
    private int totalCount;
    private ArrayList<CardDetails> knowledgesCards;

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<CardDetails> getKnowledgesCards() {
        return knowledgesCards;
    }
}
