/*
 * One ranking row with user id, name, avatar, province and phase names, a lesson count and a rank.
 * The rank is stored, not computed from lessionCount, so list order and rank values come as given.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class UserGrowUpRank implements Serializable {
    private String userId;
    private String userName;
    private String avatar;
    private String provinceName;
    private String phaseName;
    private int lessionCount;
    private int rank;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public int getRank() {
        return rank;
    }
}
