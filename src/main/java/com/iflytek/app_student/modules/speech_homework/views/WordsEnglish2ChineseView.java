/*
 * Shows an English word with a speaker icon and four Chinese options A–D, forwarding option taps
 * and speaker taps to two listeners. Each option tap reports that option's views and the clickable
 * flag. showQuestion resets all options and disables answering, and highlightCorrectAnswer marks
 * and pulses the matching option. The speaker keeps a play/stop toggle in audioPlaying that drives
 * a frame animation. stopTrumpetAnimation also re-arms that toggle, so outside code can stop the
 * animation when playback ends.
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

public class WordsEnglish2ChineseView extends LinearLayout {
    private TextView wordText, optionA, optionB, optionC, optionD;
    private RelativeLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    private ImageView optionAResultIcon, optionBResultIcon, optionCResultIcon, optionDResultIcon;

    private View trumpetView;
    private AnimationDrawable trumpetAnimation;
    private boolean clickable = false;
    /**
     * True means the next speaker tap asks to start playback; false means it asks to stop. It
     * starts out true.
     */
    private boolean audioPlaying = true;
    private Context context;


    public WordsEnglish2ChineseView(Context context) {
        this(context, null);
    }

    public WordsEnglish2ChineseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsEnglish2ChineseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_en2cn_view, this);
        // In the layout editor the lookups and listeners are skipped, leaving these fields null.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        wordText = findViewById(R.id.tv_word);
        trumpetView = findViewById(R.id.image_trumpt);

        optionA = findViewById(R.id.tv_select_a);
        optionB = findViewById(R.id.tv_select_b);
        optionC = findViewById(R.id.tv_select_c);
        optionD = findViewById(R.id.tv_select_d);
        optionALayout = findViewById(R.id.re_select_a);
        optionBLayout = findViewById(R.id.re_select_b);
        optionCLayout = findViewById(R.id.re_select_c);
        optionDLayout = findViewById(R.id.re_select_d);

        optionAResultIcon = findViewById(R.id.iv_show_result_a);
        optionBResultIcon = findViewById(R.id.iv_show_result_b);
        optionCResultIcon = findViewById(R.id.iv_show_result_c);
        optionDResultIcon = findViewById(R.id.iv_show_result_d);

        //例音
        trumpetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an ExampleAudioListener the tap does nothing, and the toggle and
                // animation stay as they are.
                if (exampleAudioListener != null) {
                    // The listener gets the value before it flips: true on a start tap, false on a
                    // stop tap.
                    exampleAudioListener.clickExampleAudio(audioPlaying);

                    if (audioPlaying) {
                        // Example: the first tap sends true, starts the animation and sets false;
                        // the second sends false, stops it and sets true.
                        startTrumpetAnimation();
                        audioPlaying = false;
                    } else {
                        stopTrumpetAnimation();
                        audioPlaying = true;
                    }
                }
            }
        });
        optionALayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionALayout, optionA, optionAResultIcon);
            }
        });
        optionBLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionBLayout, optionB, optionBResultIcon);
            }
        });
        optionCLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionCLayout, optionC, optionCResultIcon);
            }
        });
        optionDLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectAnswer(optionDLayout, optionD, optionDResultIcon);
            }
        });
    }

    /**
     * Taps reach the listener even while answering is disabled; clickable tells it which case
     * applies.
     */
    private void notifySelectAnswer(ViewGroup optionLayout, View indexView, ImageView resultView) {
        if (answerListener != null) {
            answerListener.clickSelectAnswer(optionLayout, optionLayout.getId(), indexView, resultView, clickable);
        }
    }


    public void showQuestion(String question, String a, String b, String c, String d) {
        // The reset clears the options, colours, backgrounds, icons and enabled flag, while the
        // word itself is replaced by the setText below. Callers must call setAnswerEnabled(true)
        // afterwards for taps to count.
        resetViews();
        wordText.setText(question);
        optionA.setText(a);
        optionB.setText(b);
        optionC.setText(c);
        optionD.setText(d);
    }

    public void setAnswerEnabled(boolean enabled) {
        clickable = enabled;
    }

    private void resetViews() {
        clickable = false;
        optionA.setText("");
        optionB.setText("");
        optionC.setText("");
        optionD.setText("");
        //恢复 颜色
        optionA.setTextColor(Color.parseColor("#333333"));
        optionB.setTextColor(Color.parseColor("#333333"));
        optionC.setTextColor(Color.parseColor("#333333"));
        optionD.setTextColor(Color.parseColor("#333333"));
        //恢复 背景
        optionALayout.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionBLayout.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionCLayout.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionDLayout.setBackgroundResource(R.drawable.stu_word_check_unselect);
        //隐藏结果
        optionAResultIcon.setVisibility(GONE);
        optionBResultIcon.setVisibility(GONE);
        optionCResultIcon.setVisibility(GONE);
        optionDResultIcon.setVisibility(GONE);
    }

    /**
     * 开始动画
     */
    public void startTrumpetAnimation() {
        // Swaps in the animated background each time and then reads it back; stu_speech_audio_play
        // has to be an AnimationDrawable for the cast to succeed.
        trumpetView.setBackgroundResource(R.drawable.stu_speech_audio_play);
        trumpetAnimation = (AnimationDrawable) trumpetView.getBackground();
        if (!trumpetAnimation.isRunning()) {
            trumpetAnimation.start();
        }
    }

    /**
     * 中断动画
     */
    public void stopTrumpetAnimation() {
        // Only a running animation is stopped and has its static speaker image restored.
        // audioPlaying is reset in every case, so the next tap starts playback again.
        if (trumpetAnimation != null && trumpetAnimation.isRunning()) {
            trumpetView.setBackgroundResource(R.drawable.stu_trumpt);
            trumpetAnimation.stop();
        }
        audioPlaying = true;
    }

    public void highlightCorrectAnswer(String rightAnswer) {
        final RelativeLayout opAView;
        final ImageView opAResultIcon;
        final TextView opAChoice;
        // Matches by containment, not equality. All whitespace is removed from the option text and
        // the answer, and the first of A, B or C whose result appears inside the answer wins. Example:
        // the option "苹 果" becomes "苹果" and matches the answer "n. 苹果". If A–C don't match, D is
        // taken without a check.
        rightAnswer = rightAnswer.replaceAll("\\s+", "");
        if (rightAnswer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAView = optionALayout;//背景
        } else if (rightAnswer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAView = optionBLayout;//背景
        } else if (rightAnswer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAView = optionCLayout;//背景
        } else {
            opAView = optionDLayout;//背景
        }

        // The same containment test, repeated to choose the result icon of the same option.
        if (rightAnswer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAResultIcon = optionAResultIcon;//图标
        } else if (rightAnswer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAResultIcon = optionBResultIcon;//图标
        } else if (rightAnswer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAResultIcon = optionCResultIcon;//图标
        } else {
            opAResultIcon = optionDResultIcon;//图标
        }

        // And once more for the text view, so all three highlights land on one option.
        if (rightAnswer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAChoice = optionA;
        } else if (rightAnswer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAChoice = optionB;
        } else if (rightAnswer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+", ""))) {
            opAChoice = optionC;
        } else {
            opAChoice = optionD;
        }
        //点亮背景 图标 字体颜色
        opAView.setBackgroundResource(R.drawable.stu_word_check_selected_right);//正确背景（正确答案）
        opAResultIcon.setImageResource(R.drawable.stu_image_right);//正确icon
        opAResultIcon.setVisibility(VISIBLE);
        opAChoice.setTextColor(Color.parseColor("#ffffff"));
        if (opAView != null) {
            // The value goes from 0 to 4 over 200 ms after a 100 ms delay. The scale, 1 -
            // |sin(π·v)|·0.05, dips to 0.95 at v = 0.5 and is back to 1.0 at v = 1. That makes
            // four dips in all, ending at full size.
            ValueAnimator va = ValueAnimator.ofFloat(0.0F, 4.0F);
            va.setStartDelay(100);
            va.setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator va) {
                    float fraction = (float) (1.0 - Math.abs(Math.sin(Math.PI * (float) va.getAnimatedValue())) * 0.05);
                    opAView.setScaleX(fraction);
                    opAView.setScaleY(fraction);
                    opAView.requestLayout();
                }
            });
            va.start();
        }
    }

    private ExampleAudioListener exampleAudioListener;

    public void setExampleAudioListener(ExampleAudioListener exampleAudioListener) {
        this.exampleAudioListener = exampleAudioListener;
    }

    public interface ExampleAudioListener {
        /**
         * audioPlaying true asks for playback to start; false asks for it to stop.
         */
        void clickExampleAudio(boolean audioPlaying);
    }

    private AnswerSelectListener answerListener;

    public void setAnswerListener(AnswerSelectListener answerListener) {
        this.answerListener = answerListener;
    }

    public interface AnswerSelectListener {
        void clickSelectAnswer(ViewGroup v, int id, View checkIndexView, ImageView optionResultIcon, boolean clickable);
    }
}
