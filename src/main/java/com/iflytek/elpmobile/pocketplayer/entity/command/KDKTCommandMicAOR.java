/*
 * Payload for the teacher opening or closing class mic linking, read through isAllow.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 老师开启或关闭课堂连麦（ALLOWORREFUSE_MIC）
 */
public class KDKTCommandMicAOR {
    private boolean allow;
    private String ext;

    public boolean isAllow() {
        return allow;
    }
}
