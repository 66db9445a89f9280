/*
 * Full-screen video player screen. Callers start it through one of the two launch methods, which
 * put either a video detail object or a plain URL into the intent. loadDataBeforeView sets the
 * window flags and reads those extras, loadContentView inflates the VideoPlayView, and onCreate
 * hands the chosen source to that view. Resume and pause go to the view and to page analytics. The
 * screen closes on back, on playback completion or when no source was given, and onDestroy
 * releases the shared MediaPlayerManager player.
 */
package com.iflytek.elpmobile.assignment.videostudy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.ui.component.VideoPlayView;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;

/**
 * 播放视频
 */
public class VideoPlayActivity extends BaseActivitywithTitle implements VideoPlayView.BackListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Assigned only in loadContentView; onCreate and every later lifecycle method dereference it,
     * so that method must have run first.
     */
    private VideoPlayView playerView;

    private static final String VIDEO_EXTRA = "INTENT_VIDEO";
    private static final String VIDEO_URL_EXTRA = "INTENT_VIDEO_URL";

    private BaseVideoDetailInfo videoInfo = null;
    private String videoUrl = null;

    @Override
    protected View loadContentView() {
        playerView = (VideoPlayView) LayoutInflater.from(this).inflate(AppResources.layout.assignment_video_play_layout, null);
        // 隐藏
        playerView.updateFullscreenButton(false);
        playerView.setBackListener(this);
        return playerView;
    }

    /**
     * requestWindowFeature only takes effect before the content view is set, so the window setup
     * belongs in this step and not after loadContentView's view is attached.
     */
    @Override
    protected void loadDataBeforeView() {
        // requests a window without a title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Routes the hardware volume keys to the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(VIDEO_EXTRA)) {
                videoInfo = (BaseVideoDetailInfo) intent.getSerializableExtra(VIDEO_EXTRA);
            }

            if (intent.hasExtra(VIDEO_URL_EXTRA)) {
                videoUrl = intent.getStringExtra(VIDEO_URL_EXTRA);
            }
        }

        // With neither extra present there is nothing to play, so the user sees a failure toast
        // for 2000 ms and the activity finishes.
        if (videoInfo == null && videoUrl == null) {
            CustomToast.show(this, "播放失败", 2000);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setVisibility(View.GONE);

        // When both extras are present the detail object wins; the URL is only a fallback.
        if (videoInfo != null) {
            playerView.playVideo(videoInfo);
        } else if (videoUrl != null) {
            playerView.playVideo(videoUrl);
        }

        playerView.changeOrientation(0);
        playerView.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Registered through setOnCompletionListener in onCreate, so the screen closes as soon as
        // the video reaches its end.
        finish();
    }

    /**
     * The detail object is read back in loadDataBeforeView with getSerializableExtra and cast to
     * BaseVideoDetailInfo.
     */
    public static void launch(Context context, VideoDetailInfo videoInfo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VIDEO_EXTRA, videoInfo);
        context.startActivity(intent);
    }

    /**
     * Used when only a bare URL is known; loadDataBeforeView picks it up when no detail object was
     * put in.
     */
    public static void launch(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VIDEO_URL_EXTRA, videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the singleton's player and clears its surface and listeners, so the next playback
        // starts from a reset manager.
        MediaPlayerManager.getInstance(getApplicationContext()).release();
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
