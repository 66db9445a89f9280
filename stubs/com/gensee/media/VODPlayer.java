/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the replay player. It opens the replay named by the id
 * VodSite answered; no media is served, so the replay is empty (length 0) and only its play state
 * changes.
 */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;

public class VODPlayer extends GSOLPlayer {

    /** Error when the replay id is missing. */
    public static final int ERR_NO_VOD = 15;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private boolean playing;
    private int position;

    public void play(String vodId, OnOLPlayListener listener, String cachePath, boolean isLocal) {
        this.listener = listener;
        final boolean ok = !TextUtils.isEmpty(vodId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnOLPlayListener l = VODPlayer.this.listener;
                if (l == null) {
                    return;
                }
                if (!ok) {
                    l.onError(ERR_NO_VOD);
                    return;
                }
                playing = true;
                l.onInit(0, true, 0, new ArrayList<DocInfo>());
                l.onVideoStart();
            }
        });
    }

    public void pause() {
        if (playing && listener != null) {
            playing = false;
            listener.onPlayPause();
        }
    }

    public void resume() {
        if (!playing && listener != null) {
            playing = true;
            listener.onPlayResume();
        }
    }

    public void seekTo(int position) {
        this.position = position;
        if (listener != null) {
            listener.onSeek(position);
        }
    }

    public void stop() {
        if (listener != null) {
            playing = false;
            listener.onPlayStop();
        }
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }
}
