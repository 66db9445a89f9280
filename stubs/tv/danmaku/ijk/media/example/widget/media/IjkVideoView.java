/*
 * Stand-in for the video view of ijkplayer's example module (ijkplayer is not served): a plain
 * view that plays a path through the stand-in IjkMediaPlayer, keeping, as the original does, the
 * wanted state (playing, seek position) until the player is prepared. No picture is drawn.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {

    private IjkMediaPlayer player;
    private boolean prepared;
    private boolean targetPlaying;
    private long seekWhenPrepared = -1;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        release(false);
        // The library's view chooses a player from its settings and attaches a render surface;
        // this stub always makes a bare IjkMediaPlayer with no surface.
        final IjkMediaPlayer newPlayer = new IjkMediaPlayer();
        player = newPlayer;
        newPlayer.setDataSource(path);
        newPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared >= 0) {
                    newPlayer.seekTo(seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (targetPlaying) {
                    newPlayer.start();
                }
            }
        });
        newPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                targetPlaying = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        newPlayer.prepareAsync();
    }

    public void start() {
        targetPlaying = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        targetPlaying = false;
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getDuration() {
        return prepared ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            targetPlaying = false;
            seekWhenPrepared = -1;
        }
    }

    /**
     * Empty here, whereas the library's view detaches its player from its background playback
     * service.
     */
    public void stopBackgroundPlay() {
    }
}
