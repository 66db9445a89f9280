/*
 * Value holder that pairs an option's text with a public, mutable isCorrect flag.
 */
package com.iflytek.icola.lib_base.model;

/**
 * 一个可选项：内容及是否选中
 */
public class SelectModel {
    public String content;
    public boolean isCorrect;

    public SelectModel(String content, boolean isCorrect) {
        this.content = content;
        this.isCorrect = isCorrect;
    }
}
