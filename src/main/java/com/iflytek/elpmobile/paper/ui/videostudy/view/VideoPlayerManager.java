/*
 * Plays one video at a time through a single app-wide Vitamio MediaPlayer drawn onto a
 * caller-supplied SurfaceView. startPlay records the path, start offset and surface and registers
 * for surface callbacks; when the surface is created, the player is reset and prepared
 * asynchronously. Setup runs only after both onPrepared and a nonzero onVideoSizeChanged have
 * arrived, in either order: it reports the duration, sizes the surface, seeks to the start offset
 * and begins a once-a-second position poll on a Handler bound to this object. A seek made while
 * buffering is held back and applied when buffering ends. release() stops the poll, frees the
 * player and drops the surface and most listeners.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import io.vov.vitamio.MediaPlayer;

public class VideoPlayerManager implements Handler.Callback, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Overwritten on every getInstance call with the application context, so the singleton keeps
     * no Activity; it is used only when a new MediaPlayer is built.
     */
    private static Context appContext;

    private static String TAG = "MediaPlayerManager";

    private MediaPlayer mediaPlayer;

    private int videoWidth;
    private int videoHeight;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * needPrepare is set by startPlay, cleared once preparing begins, and set again if preparing
     * throws; prepared and videoSizeReady must both be true before setup runs or positions are
     * reported.
     */
    private boolean needPrepare;
    private boolean prepared;
    private boolean videoSizeReady;

    // Seek target (ms) deferred until buffering ends; -1 when none is pending
    private long bufferSeekPosition = -1L;

    /**
     * Start offset in milliseconds, applied once per prepare in startVideoPlay.
     */
    private long seekPosition;

    /**
     * Handler(Callback) binds to the looper of the thread that first loads the singleton and
     * routes messages to handleMessage.
     */
    private Handler handler = new Handler(this);

    private static final int MSG_UPDATE_POSITION = 0;


    private MediaPlayer.OnInfoListener infoListener;

    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;

    private PositionListener positionListener;
    private DurationListener durationListener;

    private String path;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class SingletonHolder {
        static VideoPlayerManager INSTANCE = new VideoPlayerManager();
    }

    public static VideoPlayerManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceCreated");
        // A pending startPlay triggers a fresh prepare; otherwise a recreated surface is simply
        // reattached to the existing player.
        if (needPrepare) {
            prepareMediaPlayer();
        } else {
            updateDisplay();
        }
    }

    private void prepareMediaPlayer() {
        Logger.debug(TAG, "initMediaPlayer");

        try {
            if (isPlayerPlaying()) {
                mediaPlayer.stop();
            }
            // Flags are cleared before the async prepare so callbacks from the previous video
            // cannot satisfy the new setup gate.
            resetState();
            needPrepare = false;

            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer(appContext);

            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            // A caller's error or completion listener replaces this object on the player, so
            // onError and onCompletion below run only when none was set beforehand.
            if (errorListener != null)
                mediaPlayer.setOnErrorListener(errorListener);
            if (completionListener != null)
                mediaPlayer.setOnCompletionListener(completionListener);
        } catch (Exception | UnsatisfiedLinkError err) {
            releasePlayer();
            needPrepare = true;
            Logger.error(TAG, "initMediaPlayer failed");
        }
    }

    private void updateDisplay() {
        if (mediaPlayer != null && surfaceHolder != null)
            mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed");
    }

    public void startPlay(String path, SurfaceView surfaceView, long startTime) {
        Logger.debug(TAG, "startPlay");
        needPrepare = true;
        this.path = path;
        // startTime is in seconds: 15 becomes 15000 ms.
        this.seekPosition = startTime * 1000;
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        surfaceView.setVisibility(View.VISIBLE);
        // An already existing surface will not report surfaceCreated again, so prepare now.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            prepareMediaPlayer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG, "onPrepared called");
        prepared = true;
        if (videoSizeReady) {
            // 播放视频
            startVideoPlay();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.debug(TAG, "onVideoSizeChanged called");

        // Zero sizes are ignored so that setFixedSize is never given 0; the flag stays false until
        // a real size arrives.
        if (width == 0 || height == 0) {
            Logger.error(TAG, "invalid video width(" + width + ") or height(" + height +
                    ")");
            return;
        }

        boolean sizeWasReady = videoSizeReady;
        videoWidth = width;
        videoHeight = height;
        videoSizeReady = true;
        if (prepared && !sizeWasReady) {
            startVideoPlay();
        } else if (prepared) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
        }
    }

    /**
     * Duration is reported in whole seconds, e.g. 125400 ms gives 125.
     */
    private void startVideoPlay() {
        Logger.debug(TAG, "startVideoPlay");
        if (durationListener != null) {
            durationListener.onDurationChanged((int)(mediaPlayer.getDuration() / 1000));
        }
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        mediaPlayer.seekTo(seekPosition);
        startProgressUpdates();
    }

    public void pause() {
        if (isPlayerPlaying())
            mediaPlayer.pause();
    }

    public void play() {
        if (mediaPlayer != null && !isPlayerPlaying())
            mediaPlayer.start();
    }

    /**
     * position is in seconds; while buffering it is stored (30 becomes 30000) and a later call
     * overwrites an earlier pending one.
     */
    public void seekTo(long position) {
        Logger.debug(TAG, "seekTo");
        if (mediaPlayer != null) {
            if (mediaPlayer.isBuffering()) {
                bufferSeekPosition = position * 1000;
            } else {
                bufferSeekPosition = -1L;
                mediaPlayer.seekTo(position * 1000);
            }
        }
    }

    /**
     * Polling is stopped before the player is released, and all queued messages are then removed.
     */
    public void release() {
        stopProgressUpdates();
        releasePlayer();
        resetState();
        surfaceView = null;
        surfaceHolder = null;
        handler.removeCallbacksAndMessages(null);

        infoListener = null;
        positionListener = null;
        errorListener = null;
        completionListener = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void resetState() {
        bufferSeekPosition = -1L;
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        videoSizeReady = false;
    }

    private boolean isPlayerPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isBuffering() {
        return mediaPlayer != null && mediaPlayer.isBuffering();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (errorListener != null)
            errorListener.onError(mp, what, extra);
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null)
            completionListener.onCompletion(mp);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(TAG, "开始缓冲");
                if (infoListener != null)
                    infoListener.onInfo(mp, what, extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(TAG, "缓冲完成");
                // A pending seek consumes this buffering-end event, so infoListener does not hear
                // about it.
                if (bufferSeekPosition != -1L) {
                    mediaPlayer.seekTo(bufferSeekPosition);
                    bufferSeekPosition = -1L;
                } else {
                    if (infoListener != null)
                        infoListener.onInfo(mp, what, extra);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_POSITION:
                // The message reschedules itself every 1000 ms whether or not a position is
                // reported, until it is removed; 65400 ms is reported as 65.
                if (prepared && videoSizeReady && isPlayerPlaying()) {
                    if (positionListener != null)
                        positionListener.onPositionChanged(mediaPlayer.getCurrentPosition() / 1000);
                }
                handler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 1000);
                break;
        }
        return false;
    }

    private void startProgressUpdates() {
        // Removing first keeps only one polling chain alive when setup runs again.
        handler.removeMessages(MSG_UPDATE_POSITION);
        handler.sendEmptyMessage(MSG_UPDATE_POSITION);
    }

    private void stopProgressUpdates() {
        handler.removeMessages(MSG_UPDATE_POSITION);
    }

    public void setInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
        // infoListener is never set on the player directly; it is reached through onInfo, which
        // filters for the buffering events.
        if (mediaPlayer != null)
            mediaPlayer.setOnInfoListener(this);
    }

    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }


    public interface DurationListener {
        void onDurationChanged(int duration);
    }

    public void setDurationListener(DurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public interface PositionListener {
        void onPositionChanged(long position);
    }

}
