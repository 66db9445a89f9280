/*
 * Payload for muting the whole class, read through isGroupBan.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 全员禁言（BAN_SPEECH_GROUP）
 */
public class KDKTCommandShutUpRoom {
    private boolean groupBan;
    private String ext;

    public boolean isGroupBan() {
        return groupBan;
    }
}
