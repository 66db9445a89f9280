/*
 * Records one coin change: its createTime, a description and a scoreChange int that may be
 * negative. All three are read-only once the object is filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class CoinInfo implements Serializable {
    private long createTime;
    private String description;
    private int scoreChange;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getScoreChange() {
        return scoreChange;
    }
}
