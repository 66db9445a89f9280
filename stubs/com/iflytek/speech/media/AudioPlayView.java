/*
 * Stand-in for the audio player view of the speech media library (com.iflytek.speech.media, not
 * served): a play/stop button with the clip's length that plays one audio URL or file with the
 * platform MediaPlayer.
 */
package com.iflytek.speech.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class AudioPlayView extends LinearLayout {

    private final TextView playButton;
    private final TextView lengthText;
    private final TextView deleteButton;
    private MediaPlayer player;
    private String url;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        playButton = new TextView(context);
        playButton.setText("播放");
        lengthText = new TextView(context);
        deleteButton = new TextView(context);
        deleteButton.setText("删除");
        addView(playButton);
        addView(lengthText);
        addView(deleteButton);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    stop();
                } else {
                    play();
                }
            }
        });
    }

    /** The clip and its length in milliseconds (0 when unknown). */
    public void initData(long durationMs, String url) {
        stop();
        this.url = url;
        lengthText.setText(durationMs > 0 ? (durationMs / 1000) + "\"" : "");
    }

    public void setDeleteAudioPlayViewVisible(boolean visible) {
        deleteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isPlaying() {
        return player != null;
    }

    private void play() {
        if (url == null || url.isEmpty()) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepare();
            player.start();
            playButton.setText("停止");
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playButton.setText("播放");
    }

    public void releaseAudio() {
        stop();
    }
}
