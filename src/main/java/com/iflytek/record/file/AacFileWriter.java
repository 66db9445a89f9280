/*
 * Writes 16-bit mono PCM to a file as AAC frames, each behind a 7-byte ADTS header, when init can
 * start an AAC encoder; otherwise it writes raw PCM behind a 44-byte WAV header. Calls go open,
 * init, appendPcmData any number of times, then close. close flushes the encoder or writes the
 * real WAV header over the placeholder. pcmBytes counts every byte fed in either mode and drives
 * both the encoder timestamps and the WAV sizes.
 */
package com.iflytek.record.file;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Writes 16-bit mono PCM to a file as AAC in ADTS frames, encoded by the device's AAC encoder.
 * Where the device has none, the file gets the PCM itself in a WAV container instead, so the
 * recording is still playable.
 */
public class AacFileWriter {

    private static final int BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private RandomAccessFile file;
    private MediaCodec codec;
    private int sampleRate;
    private long pcmBytes;
    private boolean wav;

    public void open(String path) throws IOException {
        file = new RandomAccessFile(path, "rw");
        file.setLength(0);
    }

    public void init(int sampleRate) throws IOException {
        this.sampleRate = sampleRate;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        String name = null;
        try {
            name = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        } catch (RuntimeException ignored) {
            // no codec list
        }
        if (name != null) {
            try {
                codec = MediaCodec.createByCodecName(name);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
            } catch (Exception e) {
                codec = null;
            }
        }
        wav = codec == null;
        if (wav) {
            // Reserves the 44 header bytes with zeros; writeWavHeader fills them in at close, once
            // the data size is known.
            file.write(new byte[44]);
        }
    }

    public void appendPcmData(byte[] data, int length) {
        try {
            if (wav) {
                file.write(data, 0, length);
                pcmBytes += length;
                return;
            }
            int offset = 0;
            while (offset < length) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    int n = Math.min(input.remaining(), length - offset);
                    input.put(data, offset, n);
                    // Timestamp in microseconds from the bytes already fed: at 16000 Hz, 32000
                    // earlier bytes (two per sample) give 32000 × 1000000 / 32000 = 1000000, one
                    // second.
                    codec.queueInputBuffer(index, 0, n, pcmBytes * 1000000L / (2L * sampleRate), 0);
                    offset += n;
                    pcmBytes += n;
                }
                // Pulling output after each attempt frees codec buffers, so the loop keeps moving
                // even when no input buffer was free.
                drain(false);
            }
        } catch (IOException | RuntimeException ignored) {
            // the data is lost, the file stays readable
        }
    }

    public void close() throws IOException {
        if (file == null) {
            return;
        }
        try {
            if (wav) {
                writeWavHeader();
            } else if (codec != null) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    // An empty buffer flagged as end of stream makes the encoder flush its last
                    // frames for drain(true).
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                try {
                    drain(true);
                } finally {
                    codec.stop();
                    codec.release();
                    codec = null;
                }
            }
        } finally {
            file.close();
            file = null;
        }
    }

    private void drain(boolean untilEnd) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Bounded to 100 dequeues of up to 10 ms each, so waiting for the end of stream at close
        // stops after about a second even if the flag never comes.
        for (int tries = 0; tries < 100; tries++) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
                continue;
            }
            if (index < 0) {
                continue;
            }
            // Codec config data is left out because each ADTS header already carries the profile,
            // rate and channel count.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                byte[] frame = new byte[info.size];
                output.position(info.offset);
                output.get(frame);
                file.write(adtsHeader(frame.length + 7));
                file.write(frame);
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    private byte[] adtsHeader(int frameLength) {
        // Index into the ADTS rate table: 16000 is entry 8 and 44100 is entry 4; a rate not in the
        // table falls back to 8.
        int rateIndex = 8;
        for (int i = 0; i < ADTS_RATES.length; i++) {
            if (ADTS_RATES[i] == sampleRate) {
                rateIndex = i;
            }
        }
        int profile = 2; // AAC LC
        int channels = 1;
        // For a frame of 200 bytes in total at 16000 Hz, the bytes are FF F1 60 40 19 1F FC, with
        // the 13-bit length (header included) split over bytes 3 to 5.
        return new byte[]{
                (byte) 0xFF, (byte) 0xF1,
                (byte) (((profile - 1) << 6) + (rateIndex << 2) + (channels >> 2)),
                (byte) (((channels & 3) << 6) + (frameLength >> 11)),
                (byte) ((frameLength & 0x7FF) >> 3),
                (byte) (((frameLength & 7) << 5) + 0x1F),
                (byte) 0xFC};
    }

    private void writeWavHeader() throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, that is 36 header bytes plus the data: 32036
        // for one second of 16000 Hz audio.
        header.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + pcmBytes)).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt((int) pcmBytes);
        file.seek(0);
        file.write(header.array());
    }
}
