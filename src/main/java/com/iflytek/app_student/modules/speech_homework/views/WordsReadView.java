/*
 * Drives a read-aloud word exercise through one state field. Tapping the trumpet toggles sample
 * playback between idle and playing. Tapping the record button starts recording from idle or
 * playing and stops it while recording; taps in the evaluating or done states do nothing. Each
 * transition updates the hint text, button image and animations, and reports to
 * ReadActionListener, which must be set for playback or recording to start. The host feeds volume
 * levels to updateVoiceLevel to size the two sound-wave images, calls showEvaluateDone and
 * showScore when scoring returns, and calls setWordContent to load the next word and return to
 * idle.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iflytek.app_student.R;

/**
 * 看单词朗读评测UI
 */

public class WordsReadView extends LinearLayout {

    // 范例发音动画
    private AnimationDrawable trumpetAnimation;
    // 加载动画
    private ObjectAnimator loadingAnimator;

    // 状态常量
    private static final int STATE_IDLE = 1;
    /**
     * These are the values of state. The click handlers branch on them, so DONE blocks both
     * buttons until showRecordReady or setWordContent restores IDLE.
     */
    private static final int STATE_PLAYING = 2;
    private static final int STATE_RECORDING = 3;
    private static final int STATE_EVALUATING = 4;
    private static final int STATE_DONE = 5;

    // 交互回调
    private ReadActionListener listener;

    // views
    private ImageView trumpetImage;
    private TextView wordText, punctuationText, hintText;
    private ImageView voiceLeftImage, voiceRightImage;
    private ImageView recordImage, recordLoadingImage;
    // 评分区域
    private View rankContainer;
    private TextView rankText;
    private ImageView star1Image, star2Image, star3Image, emojiImage;
    private View rankBackground;

    // 语音波纹的最大宽度
    private int voiceMaxWidth = 0;

    // 当前状态
    private int state = STATE_IDLE;

    private Context context;

    public WordsReadView(Context context) {
        this(context, null);
    }

    public WordsReadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout is inflated into this LinearLayout, and view lookup
     * and click wiring are skipped in edit mode.
     */
    public WordsReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_read_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }


    private void initViews() {
        setOrientation(VERTICAL);
        trumpetImage = (ImageView) findViewById(R.id.image_trumpt);
        wordText = (TextView) findViewById(R.id.tv_word);
        punctuationText = (TextView) findViewById(R.id.tv_punctuation);
        hintText = (TextView) findViewById(R.id.tv_hint);

        recordImage = (ImageView) findViewById(R.id.iv_record);
        recordLoadingImage = (ImageView) findViewById(R.id.iv_record_loading);
        voiceLeftImage = (ImageView) findViewById(R.id.iv_voice_left);
        voiceRightImage = (ImageView) findViewById(R.id.iv_voice_right);

        voiceLeftImage.setVisibility(INVISIBLE);
        voiceRightImage.setVisibility(INVISIBLE);

        // Rotates the loading image from 360 to 0 degrees every second at constant speed,
        // repeating without end. It starts here while the image is hidden, so the spinner is
        // already turning whenever showEvaluating reveals it. onDetachedFromWindow cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(recordLoadingImage, "rotation", new float[]{360f, 0f});
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(Animation.INFINITE);
        loadingAnimator.start();

        rankContainer = findViewById(R.id.re_rank_container);
        rankBackground = findViewById(R.id.re_bg);
        rankText = (TextView) findViewById(R.id.tv_rank);
        star1Image = (ImageView) findViewById(R.id.iv_xing01);
        star2Image = (ImageView) findViewById(R.id.iv_xing02);
        star3Image = (ImageView) findViewById(R.id.iv_xing03);
        emojiImage = (ImageView) findViewById(R.id.iv_emoje);


        trumpetImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only IDLE and PLAYING react; during recording, evaluation or after scoring the
                // trumpet is inert. The local animation and state change before the listener is
                // told.
                if (listener != null) {
                    if (state == STATE_PLAYING) {
                        stopSamplePlayback();
                        state = STATE_IDLE;
                        listener.stopSampleAudio();
                    } else if (state == STATE_IDLE) {
                        startSamplePlayback();
                        state = STATE_PLAYING;
                        listener.playSampleAudio();
                    }
                }
            }
        });

        recordImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word to record is read from the displayed text, so setWordContent must have
                // run. From PLAYING, the sample is stopped before recording starts.
                if (state == STATE_IDLE || state == STATE_PLAYING) {
                    startRecording(wordText.getText().toString());
                } else if (state == STATE_RECORDING) {
                    stopRecording();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (trumpetAnimation != null) {
            trumpetAnimation.stop();
            trumpetAnimation = null;
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingAnimator != null && !loadingAnimator.isStarted()) {
            loadingAnimator.start();
        }
    }

    /**
     * Returns to IDLE, then hides the score panel and clears its animation before the new word
     * shows. forward and after are joined with a newline into the one punctuation text.
     */
    public void setWordContent(String word, String forward, String after) {
        showRecordReady();
        wordText.setText(word);
        punctuationText.setText(forward + "\n" + after);
        rankContainer.setVisibility(GONE);
        rankContainer.clearAnimation();
    }

    /**
     * Scores below 60 get zero stars on red, 60–79 one star on yellow, 80–89 two stars on purple,
     * and 90 and above three stars on blue. For example, 85 fails the first two tests and shows
     * two stars with the good label. Negative scores fall into the first band and scores over 100
     * into the last.
     */
    public void showScore(int score) {
        rankContainer.setVisibility(VISIBLE);
        startRankAnimation();
        if (score < 60) {
            rankText.setText(R.string.stu_unqualified);
            star1Image.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            star2Image.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            star3Image.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_no_standard_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_red_coners_10);
        } else if (score < 80) {
            rankText.setText(R.string.stu_qualified);
            star1Image.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star2Image.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            star3Image.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_ok_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_yellow_coners_10);
        } else if (score < 90) {
            rankText.setText(R.string.stu_good);
            star1Image.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star2Image.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star3Image.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_good_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_purple_coners_10);
        } else {
            rankText.setText(R.string.stu_excellent);
            star1Image.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star2Image.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star3Image.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_excelle_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_blue_coners_10);
        }
    }

    private void startRankAnimation() {
        // Loads stu_rank_show from resources on each call and runs it on the whole score panel;
        // setWordContent clears it when the next word loads.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.stu_rank_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rankContainer.startAnimation(animation);
    }

    /**
     * Sample audio is stopped both in the host and locally before recording, and the local stop
     * also sets state to IDLE. Recording begins only with a listener and a non-empty word;
     * otherwise the view stays IDLE.
     */
    private void startRecording(String content) {
        if (listener != null) {
            listener.stopSampleAudio();
        }
        stopSamplePlayback();
        if (listener != null && !TextUtils.isEmpty(content)) {
            showRecordingState();
            listener.clickRecord(content);
        }
    }

    private void showRecordingState() {
        state = STATE_RECORDING;
        // The wave width is measured once, on the first recording, from the left image's laid-out
        // width. Both images are then shrunk to zero width and made visible, and voiceMaxWidth
        // stays fixed for later recordings.
        if (voiceMaxWidth == 0) {
            voiceMaxWidth = voiceLeftImage.getWidth();
            resetVoiceWidth();
            voiceLeftImage.setVisibility(VISIBLE);
            voiceRightImage.setVisibility(VISIBLE);
        }

        hintText.setText("请大声朗读");
        recordImage.setBackgroundResource(R.drawable.stu_english_record_stop);
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Without a listener the tap does nothing and the view stays in RECORDING. Otherwise the
        // UI switches to evaluating before the host is told to stop.
        if (listener != null) {
            showEvaluating();
            listener.clickStop();
        }
    }

    /**
     * 展示评测进度
     */
    public void showEvaluating() {
        // Hides the record button so it cannot be tapped during evaluation, and zeroes the wave
        // widths. Since state is no longer RECORDING, later volume updates are ignored.
        state = STATE_EVALUATING;
        hintText.setText("评测中");
        recordImage.setVisibility(GONE);
        recordLoadingImage.setVisibility(VISIBLE);
        resetVoiceWidth();
    }

    /**
     * 展示评测结束
     */
    public void showEvaluateDone() {
        // DONE shows a disabled record image and blocks both click handlers until showRecordReady
        // runs.
        state = STATE_DONE;
        hintText.setText("评测完成");
        recordImage.setVisibility(VISIBLE);
        recordLoadingImage.setVisibility(GONE);
        recordImage.setBackgroundResource(R.drawable.stu_english_record_disable);
    }

    /**
     * Called by setWordContent; it restores the normal record button and hides the spinner, so
     * both buttons respond again.
     */
    public void showRecordReady() {
        state = STATE_IDLE;
        hintText.setText("点击录音");
        recordImage.setVisibility(VISIBLE);
        recordLoadingImage.setVisibility(GONE);
        recordImage.setBackgroundResource(R.drawable.stu_english_record_normal);
    }

    private void resetVoiceWidth() {
        // Casts to RelativeLayout.LayoutParams, so both wave images must sit in a RelativeLayout.
        // Width 0 collapses them while they stay visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceLeftImage.getLayoutParams();
        layoutParams.width = 0;
        voiceLeftImage.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) voiceRightImage.getLayoutParams();
        layoutParams.width = 0;
        voiceRightImage.setLayoutParams(layoutParams);
    }

    /**
     * 更新音量，按音量设置语音波纹的宽度
     *
     * @param volume 音量值
     */
    public void updateVoiceLevel(int volume) {
        if (state == STATE_RECORDING) {
            // Integer math with the multiplication first, so a volume of 25 reaches full width.
            // With voiceMaxWidth 200 and volume 10, the width is 200·10·4/100 = 80. Any volume
            // above 25 is clamped to 200, and both images get the same width.
            int volumeWidth = voiceMaxWidth * volume * 4 / 100;//最大为25
            if (volumeWidth > voiceMaxWidth) {
                volumeWidth = voiceMaxWidth;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceLeftImage.getLayoutParams();
            layoutParams.width = volumeWidth;
            voiceLeftImage.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) voiceRightImage.getLayoutParams();
            layoutParams.width = volumeWidth;
            voiceRightImage.setLayoutParams(layoutParams);
        }
    }

    public void startSamplePlayback() {
        // Sets PLAYING itself, so the host may start the animation directly. The cast requires
        // stu_speech_audio_play to be an AnimationDrawable.
        state = STATE_PLAYING;
        trumpetImage.setBackgroundResource(R.drawable.stu_speech_audio_play);
        trumpetAnimation = (AnimationDrawable) trumpetImage.getBackground();
        if (!trumpetAnimation.isRunning()) {
            trumpetAnimation.start();
        }
    }

    public void stopSamplePlayback() {
        // Always returns to IDLE, even when no animation is running; startRecording relies on this
        // before entering RECORDING.
        state = STATE_IDLE;
        if (trumpetAnimation != null && trumpetAnimation.isRunning()) {
            trumpetImage.setBackgroundResource(R.drawable.stu_trumpt);
            trumpetAnimation.stop();
        }
    }


    public void setReadActionListener(ReadActionListener listener) {
        this.listener = listener;
    }

    /**
     * 看单词朗读的所有交互
     */
    public interface ReadActionListener {
        /**
         * Receives the displayed word text, which startRecording has checked is not empty.
         */
        void clickRecord(String result);

        void clickStop();

        /**
         * 播放范例音频
         */
        void playSampleAudio();

        /**
         * 停止范例音频的播放
         */
        void stopSampleAudio();
    }
}
