/*
 * Stand-in for the speech engine's AudioRecorder (lib_speech_engine, not served). The microphone is
 * a device: this stand-in hands the code the recording file named by setSource (16 kHz, 16-bit mono
 * PCM, a WAV header is skipped), chunk by chunk on a background thread, and after it, silence, as a
 * microphone does when the speaker stops, until stopRecord. With no file set it records silence.
 * The library was built in two versions, so both forms are here: setFileName / setRecordCallback and
 * createAudio / setRecordListener.
 */
package dialogannimation.down.com.lib_speech_engine.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioRecorder {

    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_STOP
    }

    private static final int CHUNK = 1280; // 40 ms

    private static volatile File source;

    private volatile Status status = Status.STATUS_NO_READY;
    private volatile RecordCallback callback;
    private volatile RecordListener listener;
    private String fileName;
    private Thread thread;

    /** The recording the "microphone" hands over from now on (null: silence). */
    public static void setSource(File recording) {
        source = recording;
    }

    public Status getStatus() {
        return status;
    }

    public void setFileName(String name) {
        createAudio(name);
    }

    public void createAudio(String name) {
        fileName = name;
        status = Status.STATUS_READY;
    }

    public String getFileName() {
        return fileName;
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (status != Status.STATUS_READY) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }
        status = Status.STATUS_START;
        final File recording = source;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                feed(recording);
            }
        }, "stand-in-microphone");
        thread.setDaemon(true);
        thread.start();
    }

    private void feed(File recording) {
        InputStream in = null;
        try {
            if (recording != null) {
                in = new FileInputStream(recording);
                byte[] head = new byte[4];
                if (in.read(head) == 4 && new String(head, "ISO-8859-1").equals("RIFF")) {
                    in.skip(40);
                } else {
                    in.close();
                    in = new FileInputStream(recording);
                }
            }
            while (status == Status.STATUS_START) {
                byte[] chunk = new byte[CHUNK];
                if (in != null) {
                    int n = 0;
                    for (int r; n < CHUNK && (r = in.read(chunk, n, CHUNK - n)) > 0; ) {
                        n += r;
                    }
                    if (n < CHUNK) {
                        in.close();
                        in = null;
                    }
                }
                deliver(chunk);
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException e) {
            status = Status.STATUS_NO_READY;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void deliver(byte[] chunk) {
        if (status != Status.STATUS_START) {
            return;
        }
        RecordCallback c = callback;
        RecordListener l = listener;
        if (c != null) {
            c.onRecording(chunk, 0, chunk.length);
        }
        if (l != null) {
            l.onRecording(chunk, 0, chunk.length);
        }
    }

    public void stopRecord() {
        boolean wasRecording = status == Status.STATUS_START;
        status = Status.STATUS_NO_READY;
        if (wasRecording) {
            if (callback != null) {
                callback.finishRecord();
            }
            if (listener != null) {
                listener.finishRecord();
            }
        }
    }

    public void release() {
        stopRecord();
        callback = null;
        listener = null;
    }
}
