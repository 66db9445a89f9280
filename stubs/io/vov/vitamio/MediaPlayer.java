/*
 * Stand-in for Vitamio's MediaPlayer (the SDK and its native decoder can't be had here). It plays
 * the file it is given without drawing frames: prepareAsync reads the file (a local path or an
 * http(s) address) on a worker thread and takes the video's duration and size from its MP4 boxes
 * (moov/mvhd and the video track's tkhd); a file it can't read or parse is reported through
 * onError. Once started, the position advances with the clock from where playback was started or
 * sought to, stops at the duration and then reports completion. Callbacks arrive on the main
 * thread.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    private String path;
    private SurfaceHolder display;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long durationMs;
    private int width;
    private int height;
    /** Position at playStartedAt; the position moves on from it while playing. */
    private long basePosition;
    private long playStartedAt;
    private int generation;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (playing && getCurrentPosition() >= durationMs) {
                basePosition = durationMs;
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        this.path = path;
    }

    /**
     * Only kept here, and dropped on release: no frame is ever drawn on this holder, where Vitamio
     * renders the decoded video.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void prepareAsync() {
        final String source = path;
        final int gen = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long[] info = null;
                try {
                    info = readMovieInfo(readAll(source));
                } catch (IOException e) {
                    info = null;
                }
                final long[] result = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || gen != generation) {
                            return;
                        }
                        if (result == null) {
                            if (onErrorListener != null) {
                                onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                            }
                            return;
                        }
                        durationMs = result[0];
                        width = (int) result[1];
                        height = (int) result[2];
                        prepared = true;
                        if (onVideoSizeChangedListener != null) {
                            onVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(MediaPlayer.this);
                        }
                    }
                });
            }
        }, "vitamio-prepare").start();
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (basePosition >= durationMs) {
            basePosition = 0;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, durationMs - basePosition);
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        basePosition = 0;
    }

    /**
     * The position changes at once here and no seek-complete event follows, whereas Vitamio seeks
     * asynchronously and reports when the seek is done.
     */
    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        basePosition = Math.max(0, Math.min(msec, durationMs));
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, durationMs - basePosition);
        }
    }

    public void reset() {
        handler.removeCallbacks(completion);
        generation++;
        prepared = false;
        playing = false;
        basePosition = 0;
        durationMs = 0;
        path = null;
    }

    public void release() {
        reset();
        released = true;
        display = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Fixed at false in this stub, which streams nothing during playback; Vitamio answers true
     * while it is buffering a network stream.
     */
    public boolean isBuffering() {
        return false;
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return Math.min(durationMs, basePosition + SystemClock.uptimeMillis() - playStartedAt);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /**
     * The listener is stored but never called here, so the buffering codes 701 and 702 are never
     * sent; Vitamio sends them when buffering starts and ends.
     */
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private static byte[] readAll(String source) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(source.startsWith("file://") ? source.substring(7) : source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * {duration in ms, width, height} from the movie header and the first track with a size, or
     * null when the data holds no movie header.
     */
    private static long[] readMovieInfo(byte[] data) {
        long[] info = new long[3];
        boolean found = scan(data, 0, data.length, info);
        return found ? info : null;
    }

    private static boolean scan(byte[] d, int start, int end, long[] info) {
        boolean found = false;
        int pos = start;
        while (pos + 8 <= end) {
            long size = u32(d, pos);
            String type = new String(d, pos + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1 && pos + 16 <= end) {
                size = (u32(d, pos + 8) << 32) | u32(d, pos + 12);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                break;
            }
            int body = pos + header;
            if ("moov".equals(type) || "trak".equals(type)) {
                found |= scan(d, body, (int) (pos + size), info);
            } else if ("mvhd".equals(type)) {
                int version = d[body] & 0xff;
                long timescale;
                long duration;
                if (version == 1) {
                    timescale = u32(d, body + 20);
                    duration = (u32(d, body + 24) << 32) | u32(d, body + 28);
                } else {
                    timescale = u32(d, body + 12);
                    duration = u32(d, body + 16);
                }
                if (timescale > 0) {
                    info[0] = duration * 1000 / timescale;
                    found = true;
                }
            } else if ("tkhd".equals(type) && info[1] == 0) {
                int version = d[body] & 0xff;
                int sizeOffset = body + (version == 1 ? 88 : 76);
                if (sizeOffset + 8 <= pos + size) {
                    info[1] = u32(d, sizeOffset) >> 16;
                    info[2] = u32(d, sizeOffset + 4) >> 16;
                }
            }
            pos += size;
        }
        return found;
    }

    private static long u32(byte[] d, int off) {
        return ((d[off] & 0xffL) << 24) | ((d[off + 1] & 0xffL) << 16) | ((d[off + 2] & 0xffL) << 8) | (d[off + 3] & 0xffL);
    }
}
