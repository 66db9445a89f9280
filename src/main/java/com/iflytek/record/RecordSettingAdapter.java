package com.iflytek.record;

import android.media.MediaRecorder;

/** Where and in what pieces the recorder reads the microphone. */
public class RecordSettingAdapter {

    public static final int ERROR_INIT = 1;
    public static final int ERROR_START = 2;
    public static final int ERROR_READ = 3;

    private static final RecordSettingAdapter INSTANCE = new RecordSettingAdapter();

    public static RecordSettingAdapter getInstance() {
        return INSTANCE;
    }

    public int getAudioSource() {
        return MediaRecorder.AudioSource.MIC;
    }

    /** Milliseconds of sound per buffer handed to the listener. */
    public int getBufferMillis() {
        return 40;
    }
}
