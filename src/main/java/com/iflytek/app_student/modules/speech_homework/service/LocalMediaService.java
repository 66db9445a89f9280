/*
 * Plays short local cues on request; only code 1 makes a sound, a 200 ms beep on the music stream.
 * The service stops itself after each command.
 */
package com.iflytek.app_student.modules.speech_homework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;

/**
 * 播放本地提示音：1 为开始录音前的提示音
 */
public class LocalMediaService extends Service {

    private static final String EXTRA_SOUND = "sound";
    private static final int SOUND_RECORD_START = 1;
    private static final int TONE_MS = 200;

    public static void start(Context context, int sound) {
        Intent intent = new Intent(context, LocalMediaService.class);
        intent.putExtra(EXTRA_SOUND, sound);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other code plays nothing, but the service still stops.
        if (intent != null && intent.getIntExtra(EXTRA_SOUND, 0) == SOUND_RECORD_START) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_MS);
        }
        // stopSelf(startId) ends the service only if no later start has arrived. START_NOT_STICKY
        // keeps Android from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
