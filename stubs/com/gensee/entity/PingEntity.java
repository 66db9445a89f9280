/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: one server line (IDC) a live player can use.
 */
package com.gensee.entity;

public class PingEntity {

    private final String idcId;
    private final String description;

    public PingEntity(String idcId, String description) {
        this.idcId = idcId;
        this.description = description;
    }

    public String getIdcId() {
        return idcId;
    }

    public String getDescription() {
        return description;
    }
}
