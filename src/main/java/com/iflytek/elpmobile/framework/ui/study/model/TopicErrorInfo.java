package com.iflytek.elpmobile.framework.ui.study.model;

/**
 * A kind of mistake the student may report about a question.
 */
public class TopicErrorInfo {

    private int errorCode;
    private String errorDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
