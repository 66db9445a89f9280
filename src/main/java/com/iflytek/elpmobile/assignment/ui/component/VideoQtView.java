/*
 * Hosts one video review question: refreshContent inflates the layout, applies the stored
 * day/night background, and either loads the question's video into the embedded VideoPlayView or,
 * for a micro video whose URL ends in "ebg", shows only a thumbnail with a play icon. In both
 * playback branches this view registers itself as the completion listener, so onCompletion resumes
 * the player. The public play, stop and state methods delegate straight to VideoPlayView.
 * setScreenMode switches between a full-window player and the normal layout, whose height
 * adjustVideoLayout derives from the screen size. Every view field is null until refreshContent
 * has run, so the other methods need it to have run first.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.MicroVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;

/**
 * 视频回顾题综合
 */
public class VideoQtView extends BaseQtView implements MediaPlayer.OnCompletionListener {
    private RelativeLayout rootLayout2;
    private VideoPlayView videoPlayView;
    private Button nextButton;
    private TextView titleView;
    private ImageView thumbView;
    private ImageView playStartView;
    private View.OnClickListener clickListener;
    /**
     * Chosen at construction. Both refreshLayout and the return from full screen in setScreenMode
     * read it to decide whether the next button is shown.
     */
    private boolean hideNextButton;

    public VideoQtView(Context context) {
        super(context);
    }

    public VideoQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoQtView(Context context, ActivityType type, String id, QuestionInfo qti,
                       AccessoryInfo info, int index, boolean hideNextButton, boolean isScoreShow) {
        // The base class receives a fixed null in place of a package argument, and this class
        // ignores updatePackages.
        super(context, type, id, qti, info, null, index, isScoreShow);
        this.hideNextButton = hideNextButton;
    }

    @Override
    protected void refreshContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.videoqt_content_view, this);
        rootLayout2 = (RelativeLayout) findViewById(R.id.root_view);
        rootLayout2.setVisibility(View.VISIBLE);
        videoPlayView = (VideoPlayView) findViewById(R.id.video_play_layout);
        titleView = (TextView) findViewById(R.id.txt_title);
        nextButton = (Button) findViewById(R.id.btn_next);
        thumbView = (ImageView) findViewById(R.id.img_microvideo_thumb);
        playStartView = (ImageView) findViewById(R.id.img_video_paly_start);

        // 加载题目，视频
        boolean isDayMode = PreferenceUtils.getBoolean(
                "key_current_question_mode_is_day_mode", true);
        if (isDayMode) {
            rootLayout2.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        } else {
            rootLayout2.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }
        // The video and micro-video checks are separate ifs rather than an else-if, so a question
        // that reports both would run both branches. If it reports neither, only the title layout
        // and sizing are applied.
        if (questionInfo.isVideo()) {
            thumbView.setVisibility(View.GONE);
            playStartView.setVisibility(View.GONE);
            titleView.setText(questionInfo.getVideo().getTitle());
            loadVideo(0, false);
        }
        if (questionInfo.isMicroVideo()) {
            // An "ebg" micro video is not played here. The player is hidden and the thumbnail is
            // shown instead. Taps on the thumbnail go to the listener passed to
            // setNextClickListener.
            if (questionInfo.getMicroVideo().getUrl().endsWith("ebg")) {
                titleView.setText("微课视频：" + questionInfo.getMicroVideo().getTitle());
                thumbView.setVisibility(View.VISIBLE);
                playStartView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(questionInfo.getMicroVideo().getThumbnail(), thumbView);
                videoPlayView.setVisibility(View.GONE);
            } else {
                thumbView.setVisibility(View.GONE);
                playStartView.setVisibility(View.GONE);
                // Copies title, id, URL and length from the micro-video record into a
                // BaseVideoDetailInfo, so it can go through the same VideoPlayView setup as a
                // regular video without autoplay.
                BaseVideoDetailInfo videoInfo = new BaseVideoDetailInfo();
                MicroVideoDetailInfo microVideoDetailInfo = questionInfo.getMicroVideo();
                videoInfo.setTitle(microVideoDetailInfo.getTitle());
                videoInfo.setId(microVideoDetailInfo.getId());
                videoInfo.setVideoUrl(microVideoDetailInfo.getUrl());
                videoInfo.setLength(microVideoDetailInfo.getLength());
                titleView.setText("微课视频：" + videoInfo.getTitle());
                loadVideoDetail(videoInfo, false);
            }
        }

        // Runs on every path, including the thumbnail-only one, because the thumbnail is sized
        // with the same parameters as the player.
        adjustVideoLayout();
    }

    private void adjustVideoLayout() {
        // Changes the player's existing LayoutParams object and then assigns that same object to
        // thumbView, so both views end up sharing one params instance.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayView
                .getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;

        // 高度按屏幕宽高比缩放宽度得到
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // For a 1080x1920 portrait display this is 1080f / 1920 * 1080 = 607.5, which truncates to
        // 607 px. A 1920x1080 landscape display would give 1920f / 1080 * 1920, about 3413 px.
        params.height = (int) ((float) width / height * width);
        videoPlayView.setLayoutParams(params);
        thumbView.setLayoutParams(params);
    }

    /**
     * Background only. The title and other children are not recoloured here.
     */
    @Override
    public void setDayMode(boolean isDayMode) {
        if (isDayMode) {
            rootLayout2.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        } else {
            rootLayout2.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }
    }

    @Override
    protected void refreshLayout() {
        if (hideNextButton) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updatePackages(ArrayList<VacationVideoPackageInfo> packages) {
        // to do nothing
    }

    public void updateStudyInfo() {
        videoPlayView.resetPlay();
    }

    public void playVideo() {
        videoPlayView.onPause();
    }

    public void stopVideo() {
        videoPlayView.pause();
    }

    public void releaseVideo() {
        videoPlayView.onResume();
    }

    public boolean isPlaying() {
        return videoPlayView.isPlayedEnough();
    }

    public boolean isPaused() {
        return videoPlayView.isActive();
    }

    public boolean isVideoReady() {
        return videoPlayView.isPaused();
    }

    public void setScreenMode(int mode) {
        // Mode 0 gives the player a fresh MATCH_PARENT params object, so thumbView keeps the old
        // one. Mode 1 goes back through adjustVideoLayout, which rewrites whatever params the
        // player holds now. Any other mode value changes nothing.
        if (mode == 0) { // 全屏
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoPlayView.setLayoutParams(params);

            videoPlayView.changeOrientation(0);

            titleView.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else if (mode == 1) {
            adjustVideoLayout();
            videoPlayView.changeOrientation(1);
            if (hideNextButton) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayStateListener(IndexSelectListener listener) {
        videoPlayView.setOnFullscreenListener(listener);
    }

    /**
     * The listener is attached only to views that already exist. Calling this before
     * refreshContent has inflated the layout records it in clickListener without wiring any
     * button.
     */
    public void setNextClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (nextButton != null) {
            nextButton.setOnClickListener(clickListener);
        }
        if (thumbView != null) {
            thumbView.setOnClickListener(clickListener);
        }
    }

    public void setVideoPlayListener(VideoPlayView.PlayStateListener listener) {
        videoPlayView.setPlayStateListener(listener);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Both branches call resumePlay, so the network check does not change the outcome.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            videoPlayView.onResume();
        } else {
            videoPlayView.onResume();
        }
    }

    /**
     * Registers this view as the completion listener after setting the video, which is what routes
     * the end of playback to onCompletion. The index argument is not read.
     */
    private void loadVideo(int index, boolean autoPlay) {
        videoPlayView.setVideo(questionInfo.getVideo(), autoPlay);
        videoPlayView.setOnCompletionListener(this);
    }

    private void loadVideoDetail(BaseVideoDetailInfo baseVideoDetailInfo, boolean autoPlay) {
        videoPlayView.setVideo(baseVideoDetailInfo, autoPlay);
        videoPlayView.setOnCompletionListener(this);
    }
}
