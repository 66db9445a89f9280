/*
 * Payload for muting this one user, read through isC2CBan.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 单人禁言（BAN_SPEECH_C2C）
 */
public class KDKTCommandShutUpMe {
    private boolean c2CBan;
    private String ext;

    public boolean isC2CBan() {
        return c2CBan;
    }
}
