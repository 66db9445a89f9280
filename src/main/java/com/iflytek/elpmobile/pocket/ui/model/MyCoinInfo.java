/*
 * Groups an int coin score, two URL strings, a flag for showing the coin rule and a list of
 * CoinTask entries. Nothing here assigns the fields, so they stay 0, null or false unless filled
 * from outside.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class MyCoinInfo implements Serializable {
    private int score;
    private String coinRuleUrl;
    private String coinMallUrl;
    private boolean dispCoinRule;
    private List<CoinTask> list;

    public int getScore() {
        return score;
    }

    public String getCoinRuleUrl() {
        return coinRuleUrl;
    }

    public String getCoinMallUrl() {
        return coinMallUrl;
    }

    public boolean isDispCoinRule() {
        return dispCoinRule;
    }

    public List<CoinTask> getList() {
        return list;
    }
}
