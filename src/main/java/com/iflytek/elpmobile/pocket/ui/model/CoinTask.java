/*
 * Describes one coin task by actionCode, actionName, a note and scoreChangeCount; every field has
 * only a getter, so instances are read-only once they are filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class CoinTask implements Serializable {
    private String actionCode;
    private String actionName;
    private String note;
    private int scoreChangeCount;

    public String getActionCode() {
        return actionCode;
    }

    public String getActionName() {
        return actionName;
    }

    public String getNote() {
        return note;
    }

    public int getScoreChangeCount() {
        return scoreChangeCount;
    }
}
