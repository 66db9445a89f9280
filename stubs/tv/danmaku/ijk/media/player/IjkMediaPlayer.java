/*
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer and its native libraries are not served). It
 * decodes no picture or sound: it fetches the media, reads its length from the MP4 header (the
 * movie header box, mvhd) and then keeps a play clock on the main looper, reporting prepared,
 * fully buffered once playing starts, and completion when the clock reaches the end.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private long duration = -1;
    private long position;
    private long startedAt = -1;
    private boolean released;
    private boolean buffered;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            startedAt = -1;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * Empty here; the library loads its native libraries in this call.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    /**
     * This stub only reads the length on a background thread, and if that fails it just logs, so
     * onPrepared never comes; the library opens the source natively and reports failures through
     * an error listener.
     */
    public void prepareAsync() {
        final String source = path;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long length = readDuration(source);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                duration = length;
                                if (onPreparedListener != null) {
                                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "can't prepare " + source, e);
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? position : Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public void start() {
        if (duration < 0 || released || isPlaying()) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(completion, Math.max(0, duration - position));
        // The library reports real buffering progress; this stub sends a single 100 on the first
        // start.
        if (!buffered && onBufferingUpdateListener != null) {
            buffered = true;
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
    }

    public void pause() {
        if (isPlaying()) {
            position = getCurrentPosition();
            startedAt = -1;
            main.removeCallbacks(completion);
        }
    }

    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(duration, msec));
        if (playing) {
            start();
        }
    }

    public void release() {
        released = true;
        startedAt = -1;
        main.removeCallbacks(completion);
    }

    /** Fetches the media and returns its length in ms from the MP4 movie header. */
    static long readDuration(String source) throws IOException {
        // Only http or https sources work here, since the connection is cast to HttpURLConnection
        // and the whole file is downloaded first; the library also plays local files.
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return mvhdDuration(bytes.toByteArray(), 0, bytes.size());
        } finally {
            connection.disconnect();
        }
    }

    private static long mvhdDuration(byte[] data, int from, int to) throws IOException {
        int at = from;
        while (at + 8 <= to) {
            DataInputStream box = new DataInputStream(new java.io.ByteArrayInputStream(data, at, to - at));
            long size = box.readInt() & 0xffffffffL;
            String type = new String(data, at + 4, 4, "ISO-8859-1");
            if (size < 8 || at + size > to) {
                break;
            }
            if ("moov".equals(type)) {
                return mvhdDuration(data, at + 8, (int) (at + size));
            }
            if ("mvhd".equals(type)) {
                int version = box.skipBytes(4) == 4 ? box.readUnsignedByte() : -1;
                box.skipBytes(3);
                long timescale;
                long length;
                if (version == 1) {
                    box.skipBytes(16);
                    timescale = box.readInt() & 0xffffffffL;
                    length = box.readLong();
                } else {
                    box.skipBytes(8);
                    timescale = box.readInt() & 0xffffffffL;
                    length = box.readInt() & 0xffffffffL;
                }
                if (timescale == 0) {
                    throw new IOException("bad mvhd timescale");
                }
                return length * 1000 / timescale;
            }
            at += size;
        }
        throw new EOFException("no movie header (moov/mvhd)");
    }
}
