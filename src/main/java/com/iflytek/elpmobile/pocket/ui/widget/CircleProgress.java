/*
 * RoundProgressBar subclass that adds nothing; both constructors pass straight through for use in
 * code or XML.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 回放下载进度（圆形）
 */
public class CircleProgress extends RoundProgressBar {

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
