package com.iflytek.elpmobile.framework.model;

/**
 * The screen a question is shown on, which decides whether it can be answered and what it shows.
 */
public enum ActivityType {
    Study, HomeWork, Vacation, KnowledgePass, PK, CardStudy, Collect, Summary, Parse, TopicParse
}
