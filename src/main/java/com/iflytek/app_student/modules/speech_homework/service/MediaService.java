/*
 * Plays a list of audio sources one after another. It posts a CODE_START PlaybackEvent with the
 * caller's tag before the first source and a CODE_COMPLETE after the last. onStartCommand resets
 * state and calls playCurrent; each finished or failed source leads to next, which either plays
 * the following index or posts completion and stops the service. Only one MediaPlayer exists at a
 * time.
 */
package com.iflytek.app_student.modules.speech_homework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.iflytek.app_student.modules.speech_homework.event.PlaybackEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放一段音频（网络地址或本地文件），开始和结束时以 PlaybackEvent 通知发起播放的页面；
 * 无法播放的音频按播放结束处理
 */
public class MediaService extends Service {

    static final String EXTRA_URLS = "urls";
    static final String EXTRA_TAG = "tag";

    /**
     * The current source's player only; release() drops it before each new one.
     */
    private MediaPlayer player;
    private List<String> urls;
    private int index;
    private String tag;

    public static void start(Context context, String url, String tag) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        context.startService(intent(context, MediaService.class, urls, tag));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MediaService.class));
    }

    static Intent intent(Context context, Class<? extends Service> service, ArrayList<String> urls, String tag) {
        Intent intent = new Intent(context, service);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_TAG, tag);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces whatever is playing. The replaced list gets no CODE_COMPLETE,
        // because next() never runs for it.
        release();
        urls = intent == null ? null : intent.getStringArrayListExtra(EXTRA_URLS);
        tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        index = 0;
        // An empty or missing list stops the service without posting any event.
        if (urls == null || urls.isEmpty()) {
            stopSelf();
        } else {
            EventBus.getDefault().post(new PlaybackEvent(tag, PlaybackEvent.CODE_START));
            playCurrent();
        }
        return START_NOT_STICKY;
    }

    private void playCurrent() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                next();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                next();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and next() runs only once.
                return true;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(urls.get(index));
            player.prepareAsync();
        } catch (Exception e) {
            // A bad source is skipped. With urls [a, b, c] and b failing, a plays, then c, then
            // one completion event is posted.
            next();
        }
    }

    private void next() {
        release();
        index++;
        // index equal to size means every source has played; with two urls, completion is posted
        // once index reaches 2.
        if (urls != null && index < urls.size()) {
            playCurrent();
        } else {
            EventBus.getDefault().post(new PlaybackEvent(tag, PlaybackEvent.CODE_COMPLETE));
            stopSelf();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        urls = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
