/*
 * Shows a listen-and-choose word exercise: a sample-audio button with a frame animation, and four
 * answer options A to D, each a layout holding a text and a hidden result mark. The host fills the
 * options with setOptions, which first resets colors, backgrounds, marks and the answerRight flag.
 * The host then sets answerRight for the current question. A tap on an option hands that option's
 * views and the flag to AnswerSelectListener, which does all styling of the pick.
 * showCorrectAnswer highlights the matching option with a short pulse. The audio button toggles
 * through shouldPlayAudio and reports each tap to ExampleAudioListener before starting or stopping
 * the animation.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iflytek.app_student.R;

/**
 * 看单词听音选择的UI
 */

public class WordsListenerView extends LinearLayout {

    private View exampleAudioFrame;
    private View audioImage;
    private TextView optionA, optionB, optionC, optionD;
    private RelativeLayout optionLayoutA, optionLayoutB, optionLayoutC, optionLayoutD;
    private ImageView resultImageA, resultImageB, resultImageC, resultImageD;

    /**
     * Frame animation taken from audioImage's background on each play; it stays null until the
     * first play, which stopExampleAudio checks for.
     */
    private AnimationDrawable audioAnimation;

    // 状态变量
    /**
     * 下一次点击音频是否是播放
     */
    private boolean shouldPlayAudio = true;
    /**
     * 当前选择的答案是否是对的
     */
    private boolean answerRight = false;

    private ExampleAudioListener exampleAudioListener;
    private AnswerSelectListener answerSelectListener;
    private Context context;


    public WordsListenerView(Context context) {
        this(context, null);
    }

    public WordsListenerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * All constructors end here. The layout is inflated straight into this LinearLayout, so the
     * ids below resolve with findViewById. Wiring is skipped in edit mode, so the preview only
     * renders the inflated layout.
     */
    public WordsListenerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_listener_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }

    /**
     * Looks up the audio views and the twelve option views, then attaches click handlers. It must
     * run after inflation, since every lookup searches the inflated children.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        exampleAudioFrame = findViewById(R.id.frame_example_audio);
        audioImage = findViewById(R.id.image_audio);
        optionA = findViewById(R.id.tv_select_a);
        optionB = findViewById(R.id.tv_select_b);
        optionC = findViewById(R.id.tv_select_c);
        optionD = findViewById(R.id.tv_select_d);

        optionLayoutA = findViewById(R.id.re_select_a);
        optionLayoutB = findViewById(R.id.re_select_b);
        optionLayoutC = findViewById(R.id.re_select_c);
        optionLayoutD = findViewById(R.id.re_select_d);

        resultImageA = findViewById(R.id.iv_show_result_a);
        resultImageB = findViewById(R.id.iv_show_result_b);
        resultImageC = findViewById(R.id.iv_show_result_c);
        resultImageD = findViewById(R.id.iv_show_result_d);

        // 范例音频点击
        exampleAudioFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an ExampleAudioListener the tap is ignored entirely, so neither the
                // animation nor shouldPlayAudio changes. The listener is told the intended action
                // before the state flips: the first tap reports true, starts the animation and
                // leaves the next tap as a stop.
                if (exampleAudioListener != null) {
                    exampleAudioListener.clickExampleAudio(shouldPlayAudio);
                    if (shouldPlayAudio) {
                        playExampleAudio();
                        shouldPlayAudio = false;
                    } else {
                        stopExampleAudio();
                        shouldPlayAudio = true;
                    }
                }
            }
        });

        optionLayoutA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option passes its own layout, text and result image, so the host can
                // restyle exactly that option.
                notifySelectAnswer(optionLayoutA, optionA, resultImageA);
            }
        });

        optionLayoutB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionLayoutB, optionB, resultImageB);
            }
        });

        optionLayoutC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionLayoutC, optionC, resultImageC);
            }
        });

        optionLayoutD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionLayoutD, optionD, resultImageD);
            }
        });
    }

    /**
     * The host sets this per question. The view never checks a choice itself; it forwards this
     * flag with every option tap until setOptions clears it to false.
     */
    public void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;
    }


    /**
     * 显示正确答案
     */
    public void showCorrectAnswer(String answer) {
        // Picks the first of A, B, C whose text, with all whitespace removed, occurs inside the
        // answer with its whitespace also removed, and otherwise D. For example, answer "a book" with option B "book"
        // selects B when A's text is not found in it. The same chain is evaluated three times to
        // get the layout, the mark and the text of one option.
        answer = answer.replaceAll("\\s+", "");
        ViewGroup correctOption = answer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+", "")) ? optionLayoutA : answer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+", "")) ? optionLayoutB : answer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+", "")) ? optionLayoutC : optionLayoutD;
        ImageView correctOptionImage = answer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+", "")) ? resultImageA : answer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+", "")) ? resultImageB : answer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+", "")) ? resultImageC : resultImageD;
        TextView correctText = answer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+", "")) ? optionA : answer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+", "")) ? optionB : answer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+", "")) ? optionC : optionD;
        correctOption.setBackgroundResource(R.drawable.stu_word_check_selected_right);
        correctOptionImage.setImageResource(R.drawable.stu_image_right);
        correctOptionImage.setVisibility(VISIBLE);
        correctText.setTextColor(Color.parseColor("#ffffff"));
        if (correctOption != null) {
            // Animates a value from 0 to 4 over 200 ms after a 100 ms delay. Scale is 1 minus
            // abs(sin(value·π))·0.05, so the option shrinks to 0.95 at 0.5, 1.5, 2.5 and 3.5 and
            // returns to 1 at each whole number. That gives four quick pulses ending at full size.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 4);
            animator.setStartDelay(100);
            animator.setDuration(200);
            final RelativeLayout correctView = (RelativeLayout) correctOption;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) (1 - Math.abs(Math.sin((float) animation.getAnimatedValue() * Math.PI)) * 0.05);
                    correctView.setScaleX(value);
                    correctView.setScaleY(value);
                    correctView.requestLayout();
                }
            });
            animator.start();
        }
    }

    /**
     * 通知答案选择结果
     */
    private void notifySelectAnswer(ViewGroup parent, View selectedView, ImageView imageView) {
        if (answerSelectListener != null) {
            answerSelectListener.clickSelectAnswer(parent, parent.getId(), selectedView, imageView, answerRight);
        }
    }


    /**
     * Resets first, so highlights, marks and the answerRight flag from the previous question never
     * carry over to the new texts.
     */
    public void setOptions(String a, String b, String c, String d) {
        // 复位
        resetOptions();
        optionA.setText(a);
        optionB.setText(b);
        optionC.setText(c);
        optionD.setText(d);
    }


    /**
     * 复位所有选项
     */
    private void resetOptions() {
        // Cleared so that a tap made before the host calls setAnswerRight reports a wrong answer.
        answerRight = false;

        optionA.setText("");
        optionB.setText("");
        optionC.setText("");
        optionD.setText("");
        optionA.setTextColor(Color.parseColor("#333333"));
        optionB.setTextColor(Color.parseColor("#333333"));
        optionC.setTextColor(Color.parseColor("#333333"));
        optionD.setTextColor(Color.parseColor("#333333"));
        optionLayoutA.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionLayoutB.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionLayoutC.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionLayoutD.setBackgroundResource(R.drawable.stu_word_check_unselect);


        resultImageA.setVisibility(GONE);
        resultImageB.setVisibility(GONE);
        resultImageC.setVisibility(GONE);
        resultImageD.setVisibility(GONE);
    }


    /**
     * Swaps in the animated background and casts it, so stu_speech_audio_play must be an
     * AnimationDrawable. The running check avoids restarting a frame animation already in
     * progress.
     */
    public void playExampleAudio() {
        audioImage.setBackgroundResource(R.drawable.stu_speech_audio_play);
        audioAnimation = (AnimationDrawable) audioImage.getBackground();
        if (!audioAnimation.isRunning()) {
            audioAnimation.start();
        }
    }

    /**
     * Restores the static icon and stops the animation only when it is running. shouldPlayAudio is
     * set to true in every case, so when the host stops playback on its own, the next tap is again
     * a play.
     */
    public void stopExampleAudio() {
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioImage.setBackgroundResource(R.drawable.stu_trumpt);
            audioAnimation.stop();
        }
        shouldPlayAudio = true;
    }


    public void setExampleAudioListener(ExampleAudioListener exampleAudioListener) {
        this.exampleAudioListener = exampleAudioListener;
    }

    public void setAnswerSelectListener(AnswerSelectListener answerSelectListener) {
        this.answerSelectListener = answerSelectListener;
    }

    public interface ExampleAudioListener {
        /**
         * 单击发音按钮
         *
         * @param isPlay 是否是播放音频的动作，false为停止动作
         */
        void clickExampleAudio(boolean isPlay);
    }

    public interface AnswerSelectListener {
        /**
         * id receives the option layout's id, and isRight is the flag last set through
         * setAnswerRight.
         */
        void clickSelectAnswer(ViewGroup selectClickedView, int id, View optionText, ImageView imgView, boolean isRight);
    }
}
