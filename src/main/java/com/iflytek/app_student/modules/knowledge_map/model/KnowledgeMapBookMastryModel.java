/*
 * Plain row model for one chapter on a knowledge map card, built from a chapter bean's code, name,
 * mastery rate and float rate.
 */
package com.iflytek.app_student.modules.knowledge_map.model;

/**
 * 知识图谱卡片中的一个章节及其掌握度（-1 表示未学习）
 */
public class KnowledgeMapBookMastryModel {
    public String codeX;
    public String name;
    public double anchorMastryRate;
    public double anchorMastryFloatRate;

    public KnowledgeMapBookMastryModel(String codeX, String name, double anchorMastryRate, double anchorMastryFloatRate) {
        this.codeX = codeX;
        this.name = name;
        this.anchorMastryRate = anchorMastryRate;
        this.anchorMastryFloatRate = anchorMastryFloatRate;
    }
}
