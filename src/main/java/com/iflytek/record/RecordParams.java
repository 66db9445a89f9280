package com.iflytek.record;

/** One recording: its PCM format and, once a file is opened for it, the file's path. */
public class RecordParams {

    public static final int DEFAULT_SAMPLE_RATE = 16000;

    private int sampleRate = DEFAULT_SAMPLE_RATE;
    private int channelCount = 1;
    private String fileId;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
