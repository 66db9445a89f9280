/*
 * A TextView that counts up from 0 to a number over a set duration. withNumber picks the target
 * (an int is shown without decimals, a float with one), start runs the count.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class RiseNumberTextView extends TextView {

    private float number;
    private boolean isInt;
    private long duration = 1000;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.isInt = true;
        return this;
    }

    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.isInt = false;
        return this;
    }

    public RiseNumberTextView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setText(isInt ? String.valueOf((int) value) : String.format(Locale.CHINA, "%.1f", value));
            }
        });
        animator.start();
    }
}
