/*
 * One selectable error type for reporting a faulty question: a numeric code and its description,
 * read-only after parsing.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 试题纠错的错误类型
 */
public class TopicErrorInfo implements Serializable {
    private int errorCode;
    private String errorDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
