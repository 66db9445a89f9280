/*
 * Holds the system audio focus for music playback while enabled and gives it back when disabled or
 * released. The constructor enables it at once. setEnabled calls the AudioManager only when the
 * flag actually flips and a manager exists.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * 课堂会话的声音：可用时取得音频焦点，让老师的声音不被其他应用打断；停用或释放时交还
 */
public class SessionManager {

    private final AudioManager audioManager;
    private boolean enabled;
    /**
     * The same listener object goes to both the request and the abandon call, which lets the
     * system pair them. Focus changes reported here leave enabled untouched.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public SessionManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        setEnabled(true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled || audioManager == null) {
            this.enabled = enabled;
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public void release() {
        setEnabled(false);
    }
}
