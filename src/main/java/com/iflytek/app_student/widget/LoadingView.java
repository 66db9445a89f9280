/*
 * A FrameLayout that adds one default ProgressBar, sized to wrap its content and centered, when
 * constructed.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        // Forwards to the two-argument constructor so both paths add the spinner.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
