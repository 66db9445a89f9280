/*
 * Captures microphone audio as 16-bit mono PCM on a dedicated thread, one take at a time through
 * the shared instance. startRecord marks a take as running and starts the thread. record opens
 * AudioRecord and reads fixed-size chunks until stopRecord raises the stop flag or a read ends,
 * passing the listener a fresh copy of each chunk. The two volatile flags are the only state
 * shared between the threads. On every path the device is released and recording is cleared, after
 * any onError but before onFinished.
 */
package com.iflytek.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Reads the microphone as 16-bit mono PCM on its own thread and hands each buffer to the
 * listener, from startRecord until stopRecord (or an error). One recording at a time.
 */
public class RecorderManager {

    private static final RecorderManager INSTANCE = new RecorderManager();

    private volatile boolean recording;
    private volatile boolean stopRequested;
    private Thread thread;

    public static RecorderManager getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized void startRecord(final IRecorderListener listener, final RecordParams params, final RecordSettingAdapter settings) {
        if (recording) {
            return;
        }
        recording = true;
        // Reset here, before the thread starts, so a stop left over from the previous take does
        // not end this one at once.
        stopRequested = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(listener, params, settings);
            }
        }, "RecorderManager");
        thread.start();
    }

    /** Asks the thread to stop; the listener's onFinished follows once it has. */
    public void stopRecord(IRecorderListener listener) {
        stopRequested = true;
    }

    private void record(IRecorderListener listener, RecordParams params, RecordSettingAdapter settings) {
        AudioRecord audioRecord = null;
        boolean finished = false;
        try {
            int rate = params.getSampleRate();
            int minSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // Bytes per listener buffer at two bytes per sample: 16000 Hz × 2 × 40 ms / 1000 =
            // 1280.
            int chunk = rate * 2 * settings.getBufferMillis() / 1000;
            try {
                audioRecord = new AudioRecord(settings.getAudioSource(), rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, chunk * 4));
            } catch (RuntimeException e) {
                audioRecord = null;
            }
            if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                notifyError(listener, params, RecordSettingAdapter.ERROR_INIT);
                return;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                notifyError(listener, params, RecordSettingAdapter.ERROR_START);
                return;
            }
            // A listener that returns false from onStart cancels the take: the device is released,
            // and neither onFinished nor onError follows.
            if (listener != null && !listener.onStart(params)) {
                return;
            }
            byte[] buffer = new byte[chunk];
            while (!stopRequested) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    notifyError(listener, params, RecordSettingAdapter.ERROR_READ);
                    return;
                }
                // Zero bytes counts as an interruption: the listener is told, and the take then
                // ends normally with onFinished.
                if (read == 0) {
                    if (listener != null) {
                        listener.onRecordInterrupt();
                    }
                    break;
                }
                if (listener != null) {
                    // The next read reuses this buffer, so the listener gets its own copy, trimmed
                    // to the bytes actually read.
                    byte[] data = read == buffer.length ? buffer.clone() : java.util.Arrays.copyOf(buffer, read);
                    listener.onRecordData(data);
                }
            }
            finished = true;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (RuntimeException ignored) {
                    // never started
                }
                audioRecord.release();
            }
            recording = false;
        }
        // once stopped: the listener's finish handler reads isRecording() to tell a stop from a running take
        if (finished && listener != null) {
            listener.onFinished(params);
        }
    }

    private void notifyError(IRecorderListener listener, RecordParams params, int errorId) {
        if (listener != null) {
            listener.onError(params, errorId);
        }
    }
}
