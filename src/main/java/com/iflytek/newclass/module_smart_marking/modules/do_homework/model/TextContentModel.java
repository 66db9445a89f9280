/*
 * Immutable wrapper for one recognized text; TextUploadPresenter builds it from the response, and
 * the text may be null.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

/**
 * 识别出的作文内容
 */
public class TextContentModel {
    private String text;

    public TextContentModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
