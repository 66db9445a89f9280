/*
 * Stand-in for the iLive SDK entry point (live audio/video host, can't be had here): it holds the
 * one audio engine whose microphone state TICManager.enableMic switches.
 */
package com.tencent.ilivesdk;

import com.tencent.ilivesdk.adapter.AudioEngine;

public final class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final AudioEngine audioEngine = new AudioEngine();

    private ILiveSDK() {
    }

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }
}
