/*
 * Stand-in for the multi-clip audio player view of the speech media library
 * (com.iflytek.speech.media, not served): a play/stop button that plays a list of audio URLs one
 * after another with the platform MediaPlayer.
 */
package com.iflytek.speech.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioMultiPlayView extends LinearLayout {

    private final TextView playButton;
    private final List<String> urls = new ArrayList<>();
    private MediaPlayer player;
    private int index;

    public AudioMultiPlayView(Context context) {
        this(context, null);
    }

    public AudioMultiPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new TextView(context);
        playButton.setText("播放");
        addView(playButton);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    releaseAudio();
                } else {
                    index = 0;
                    playNext();
                }
            }
        });
    }

    public void initData(List<String> audioUrls) {
        releaseAudio();
        urls.clear();
        if (audioUrls != null) {
            urls.addAll(audioUrls);
        }
    }

    private void playNext() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (index >= urls.size()) {
            playButton.setText("播放");
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(urls.get(index++));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNext();
                }
            });
            player.prepare();
            player.start();
            playButton.setText("停止");
        } catch (IOException | RuntimeException e) {
            releaseAudio();
        }
    }

    public void releaseAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
        playButton.setText("播放");
    }
}
