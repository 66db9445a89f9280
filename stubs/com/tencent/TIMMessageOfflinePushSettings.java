/*
 * Stand-in for the TIM (IM SDK) offline-push settings of a message; only its extension field.
 */
package com.tencent;

public class TIMMessageOfflinePushSettings {
    private byte[] ext = new byte[0];

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
