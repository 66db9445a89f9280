/*
 * Holds a level number and its text, both settable; an unset level reads 0 and unset text reads
 * null, so callers must handle both.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Appraise implements Serializable {
    private int level;
    private String text;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
