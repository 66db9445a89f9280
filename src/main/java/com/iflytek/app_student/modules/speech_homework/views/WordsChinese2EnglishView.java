/*
 * Shows a Chinese prompt with four English options A–D and forwards option taps to an
 * AnswerSelectListener, which decides what a tap means. Each tap passes the tapped option's
 * layout, its id, its text view, its result icon and the current clickable flag, so the listener
 * can style the choice itself. showQuestion clears every option back to the unselected look and
 * disables answering, and setAnswerEnabled turns answering back on. highlightCorrectAnswer marks
 * and pulses the option whose text matches the answer.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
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
import com.iflytek.icola.lib_utils.StringUtils;

public class WordsChinese2EnglishView extends LinearLayout {
    private TextView wordText, optionA, optionB, optionC, optionD;
    private RelativeLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    private ImageView optionAResultIcon, optionBResultIcon, optionCResultIcon, optionDResultIcon;

    /**
     * This flag does not block taps: it is only passed along to the listener, which decides
     * whether a tap counts. Every showQuestion resets it to false.
     */
    private boolean clickable = false;
    private Context context;

    public WordsChinese2EnglishView(Context context) {
        this(context, null);
    }

    public WordsChinese2EnglishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsChinese2EnglishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_cn2en_view, this);
        // In the layout editor the child lookups and listeners are skipped, so these fields stay
        // null there.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        wordText = findViewById(R.id.tv_word);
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

        // All four options share notifySelectAnswer; only the layout, text view and icon passed in
        // differ.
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

    private void notifySelectAnswer(ViewGroup optionLayout, View indexView, ImageView resultView) {
        if (answerListener != null) {
            // Without a listener, taps are ignored.
            answerListener.clickSelectAnswer(optionLayout, optionLayout.getId(), indexView, resultView, clickable);
        }
    }

    public void setAnswerEnabled(boolean enabled) {
        clickable = enabled;
    }

    public void showQuestion(String question, String a, String b, String c, String d) {
        // The reset runs first so the previous question's colours, backgrounds, icons and enabled
        // flag never carry over. Callers must call setAnswerEnabled(true) afterwards for taps to
        // count.
        resetViews();
        wordText.setText(question);
        optionA.setText(a);
        optionB.setText(b);
        optionC.setText(c);
        optionD.setText(d);
    }

    private void resetViews() {
        clickable = false;
        wordText.setText("");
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

    public void highlightCorrectAnswer(String rightAnswer) {
        final RelativeLayout opAView;
        final ImageView opAResultIcon;
        final TextView opAChoice;
        // Picks the first option whose trimmed text equals the trimmed answer, checking A, B and C
        // in turn; if none of them match, D is chosen without being compared. rightAnswer must not
        // be null, since trim is called on it.
        if (StringUtils.isEqual(optionA.getText().toString().trim(), rightAnswer.trim())) {
            opAView = optionALayout;//背景
        } else if (StringUtils.isEqual(optionB.getText().toString().trim(), rightAnswer.trim())) {
            opAView = optionBLayout;//背景
        } else if (StringUtils.isEqual(optionC.getText().toString().trim(), rightAnswer.trim())) {
            opAView = optionCLayout;//背景
        } else {
            opAView = optionDLayout;//背景
        }

        // The same test, repeated to pick the result icon of the same option.
        if (StringUtils.isEqual(optionA.getText().toString().trim(), rightAnswer.trim())) {
            opAResultIcon = optionAResultIcon;//图标
        } else if (StringUtils.isEqual(optionB.getText().toString().trim(), rightAnswer.trim())) {
            opAResultIcon = optionBResultIcon;//图标
        } else if (StringUtils.isEqual(optionC.getText().toString().trim(), rightAnswer.trim())) {
            opAResultIcon = optionCResultIcon;//图标
        } else {
            opAResultIcon = optionDResultIcon;//图标
        }

        // And again to pick the text view, so the background, icon and text colour always belong
        // to one option.
        if (StringUtils.isEqual(optionA.getText().toString().trim(), rightAnswer.trim())) {
            opAChoice = optionA;
        } else if (StringUtils.isEqual(optionB.getText().toString().trim(), rightAnswer.trim())) {
            opAChoice = optionB;
        } else if (StringUtils.isEqual(optionC.getText().toString().trim(), rightAnswer.trim())) {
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
            // The value runs from 0 to 4 over 200 ms after a 100 ms delay. The scale is 1 -
            // |sin(π·v)|·0.05, which reaches 0.95 at v = 0.5, 1.5, 2.5 and 3.5 and returns to 1 at
            // each whole number. This gives four short pulses that end at full size.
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

    private AnswerSelectListener answerListener;

    public void setAnswerListener(AnswerSelectListener answerListener) {
        this.answerListener = answerListener;
    }

    public interface AnswerSelectListener {
        /**
         * clickable is the flag's value at tap time; id is the option layout's view id, which
         * tells the four options apart.
         */
        void clickSelectAnswer(ViewGroup v, int id, View checkIndexView, ImageView optionResultIcon, boolean clickable);
    }
}
