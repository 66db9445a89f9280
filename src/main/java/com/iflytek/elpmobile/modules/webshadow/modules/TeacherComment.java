package com.iflytek.elpmobile.modules.webshadow.modules;

/**
 * The question whose teacher comment a report page asks for.
 */
public class TeacherComment {

    private String topicSetId;
    private int topicNumber;
    private String topicId;

    public String getTopicSetId() {
        return topicSetId;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public String getTopicId() {
        return topicId;
    }
}
