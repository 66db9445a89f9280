package com.iflytek.record;

/** Told by RecorderManager what happens to a recording; every call comes from its thread. */
public interface IRecorderListener {

    /** The microphone is open; return false to give up before any data is read. */
    boolean onStart(RecordParams recordParams);

    void onError(RecordParams recordParams, int errorId);

    /** One buffer of 16-bit little-endian PCM; returns how many bytes were used. */
    int onRecordData(byte[] buffer);

    /** The microphone stopped giving data before stopRecord was called. */
    void onRecordInterrupt();

    void onFinished(RecordParams recordParams);
}
