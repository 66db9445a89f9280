/*
 * Stand-in for the iLive SDK's audio engine: no device is opened here, it only keeps whether the
 * microphone is on, as TICManager.enableMic sets it.
 */
package com.tencent.ilivesdk.adapter;

public class AudioEngine {

    public enum AudioStatus {
        AudioOpen,
        AudioClose
    }

    private volatile AudioStatus micStatus = AudioStatus.AudioClose;

    public AudioStatus getMicStatus() {
        return micStatus;
    }

    /** Called by the TIC stand-in when it opens or closes the microphone. */
    public void setMicStatus(AudioStatus micStatus) {
        this.micStatus = micStatus;
    }
}
