/*
 * The parts of a VIP report a feedback can be about (sent by name with the feedback).
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class ExamFeedbackData {

    public enum ExamFeedbackType {
        SCORE_ANALYSIS,
        TOPIC_ANALYSIS,
        KNOWLEDGE_ANALYSIS
    }
}
