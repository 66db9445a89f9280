/*
 * Pairs an answerStructure string with a url; both have only getters and stay null unless
 * deserialization fills them.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class AnswerStructure implements Serializable {
    private String answerStructure;
    private String url;

    public String getAnswerStructure() {
        return answerStructure;
    }

    public String getUrl() {
        return url;
    }
}
