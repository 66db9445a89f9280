/*
 * Wraps one shared Vitamio MediaPlayer that plays a video path onto a SurfaceView. startPlay only
 * records the path, the start position and the surface, then waits for surface callbacks. The
 * player is built in surfaceCreated and prepared asynchronously. Playback setup runs once both
 * onPrepared and a non-zero onVideoSizeChanged have arrived, in either order. A Handler loop then
 * reports the position every second, buffering events are filtered before they reach the caller,
 * and release tears it all down. Callers pass and receive seconds, while the player works in
 * milliseconds.
 */
package com.iflytek.elpmobile.assignment.videostudy;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import io.vov.vitamio.MediaPlayer;

public class MediaPlayerManager implements Handler.Callback, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private static String TAG = "MediaPlayerManager";

    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private String videoPath;
    private long seekPositionMs;
    private int videoWidth;
    private int videoHeight;
    private boolean prepared;
    private boolean sizeKnown;
    /**
     * Set by startPlay so the next surfaceCreated builds a new player. It is cleared inside
     * initMediaPlayer and set again if building fails, so a later surface retries.
     */
    private boolean pendingPlay;
    /**
     * Seek target in milliseconds held while the player is buffering, or -1 for none; onInfo
     * applies it when buffering ends.
     */
    private long pendingSeekMs = -1;
    /**
     * Stored by every getInstance call and passed to the MediaPlayer constructor, so the player is
     * built with whatever context was passed last.
     */
    private static Context appContext;
    private MediaPlayer.OnInfoListener infoListener;
    private PositionListener progressListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private DurationListener durationListener;

    private static final int MSG_PROGRESS = 0;

    /**
     * Created with this object as its callback, so MSG_PROGRESS is handled in handleMessage on the
     * looper of the thread that first calls getInstance.
     */
    private Handler handler = new Handler(this);

    static class Holder {
        static MediaPlayerManager INSTANCE = new MediaPlayerManager();
    }

    public interface DurationListener {
        void onDurationReady(int durationInSecond);
    }

    public interface PositionListener {
        void onPositionChanged(long positionInSecond);
    }

    public static MediaPlayerManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return Holder.INSTANCE;
    }

    /**
     * 播放位置 positionInSecond（秒）
     */
    public void startPlay(String videoPath, SurfaceView surfaceView, long positionInSecond) {
        Logger.debug(TAG, "startPlay");
        pendingPlay = true;
        this.videoPath = videoPath;
        // For example, a positionInSecond of 90 is stored as 90000 ms.
        seekPositionMs = positionInSecond * 1000;
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        // No player is created here; it is built when this callback reports surfaceCreated, once a
        // surface exists to display on.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        surfaceView.setVisibility(View.VISIBLE);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !isPlaying()) {
            player.start();
        }
    }

    public void seekTo(long seekPositionInSecond) {
        Logger.debug(TAG, "seekTo");
        if (player != null) {
            // While buffering, the seek is parked and issued from onInfo at BUFFERING_END. A later
            // call before then overwrites it, so only the latest target is applied. With no player
            // the call does nothing.
            if (player.isBuffering()) {
                pendingSeekMs = seekPositionInSecond * 1000;
            } else {
                pendingSeekMs = -1;
                player.seekTo(seekPositionInSecond * 1000);
            }
        }
    }

    public void release() {
        // Stops the progress loop before freeing the player, so no queued MSG_PROGRESS reads a
        // released player.
        stopPositionUpdates();
        releasePlayer();
        resetState();
        surfaceView = null;
        surfaceHolder = null;
        // 移除所有回调
        handler.removeCallbacksAndMessages(null);
        // 移除监听器
        infoListener = null;
        progressListener = null;
        errorListener = null;
        completionListener = null;
        durationListener = null;
    }

    public boolean isBuffering() {
        return player == null ? false : player.isBuffering();
    }

    public void setInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
        // Registers the manager itself and not the given listener, so onInfo can swallow
        // BUFFERING_END after a deferred seek.
        if (player != null)
            player.setOnInfoListener(this);
    }

    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(PositionListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setDurationListener(DurationListener durationListener) {
        this.durationListener = durationListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceCreated");
        // A pending startPlay builds a fresh player; otherwise an existing player is reattached to
        // the recreated surface.
        if (pendingPlay)
            initMediaPlayer();
        else
            attachDisplay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed");
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.debug(TAG, "onPrepared called");
        prepared = true;
        // Setup needs both preparation and the frame size, so whichever of this and
        // onVideoSizeChanged arrives second triggers startVideoPlay.
        if (prepared && sizeKnown) {
            startVideoPlay();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        Logger.debug(TAG, "onVideoSizeChanged called");
        // A 0 width or height is logged and ignored, which leaves sizeKnown false so this event
        // cannot start playback setup.
        if (width == 0 || height == 0) {
            Logger.error(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        videoWidth = width;
        videoHeight = height;
        sizeKnown = true;
        if (prepared && sizeKnown) {
            startVideoPlay();
        }
    }

    private void initMediaPlayer() {
        Logger.debug(TAG, "initMediaPlayer");
        try {
            // Stops current playback and clears the flags so the prepared and size events of the
            // new source start from false.
            if (isPlaying()) player.stop();
            resetState();
            pendingPlay = false;
            if (player == null)
                player = new MediaPlayer(appContext);
            player.reset();
            player.setDataSource(videoPath);
            player.setDisplay(surfaceHolder);
            player.prepareAsync();
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnInfoListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            // Caller listeners already set at this point replace the manager's own forwarding on
            // the player. Listeners set later reach the player only through onError and
            // onCompletion.
            if (errorListener != null) player.setOnErrorListener(errorListener);
            if (completionListener != null) player.setOnCompletionListener(completionListener);
        } catch (Exception | UnsatisfiedLinkError e) {
            releasePlayer();
            player = null;
            pendingPlay = true;
            Logger.error(TAG, "initMediaPlayer failed");
        }
    }

    private void attachDisplay() {
        if (player != null && surfaceHolder != null)
            player.setDisplay(surfaceHolder);
    }

    private void schedulePositionUpdates() {
        // Removing first keeps a single progress loop even when startVideoPlay runs more than
        // once.
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessage(MSG_PROGRESS);
    }

    private void startVideoPlay() {
        Logger.debug(TAG, "startVideoPlay");
        // The duration is truncated to whole seconds, so 95500 ms becomes 95.
        if (durationListener != null)
            durationListener.onDurationReady((int) (player.getDuration() / 1000));
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        player.seekTo(seekPositionMs);
        player.start();
        schedulePositionUpdates();
    }

    private boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void stopPositionUpdates() {
        handler.removeMessages(MSG_PROGRESS);
    }

    private void resetState() {
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        sizeKnown = false;
        pendingSeekMs = -1;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(TAG, "开始缓冲");
                if (infoListener != null) {
                    infoListener.onInfo(mp, what, extra);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(TAG, "缓冲完成");
                // A seek deferred by seekTo is issued now and this event is not passed on;
                // BUFFERING_END reaches infoListener only when no seek was pending.
                if (pendingSeekMs != -1) {
                    player.seekTo(pendingSeekMs);
                    pendingSeekMs = -1;
                } else {
                    if (infoListener != null)
                        infoListener.onInfo(mp, what, extra);
                }
                break;
        }
        // Info codes other than the two buffering events are dropped, and true is returned for
        // every code.
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                // Reports only after setup and while playing; 61800 ms is reported as 61 seconds.
                if (prepared && sizeKnown) {
                    if (isPlaying()) {
                        if (progressListener != null)
                            progressListener.onPositionChanged(player.getCurrentPosition() / 1000);
                    }
                }
                // The message always reschedules itself one second later, so the loop runs until
                // stopPositionUpdates or release removes it.
                handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                break;
        }
        return false;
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
}
