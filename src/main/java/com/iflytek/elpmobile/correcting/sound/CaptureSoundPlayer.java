/*
 * Plays the camera shutter sound. The sound is loaded once in the constructor, and after close
 * every play call does nothing.
 */
package com.iflytek.elpmobile.correcting.sound;

import android.content.Context;
import android.media.MediaActionSound;

/**
 * 拍照时的快门声
 */
public class CaptureSoundPlayer {

    private MediaActionSound sound;

    public CaptureSoundPlayer(Context context) {
        sound = new MediaActionSound();
        sound.load(MediaActionSound.SHUTTER_CLICK);
    }

    public void playShutterSound() {
        if (sound != null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void close() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
