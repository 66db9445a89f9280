/*
 * Holds the preview of a topic's stem on a brushing card. The preview is only to be read: touches
 * stop here and go to the card.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class StemLinearLayout extends LinearLayout {

    public StemLinearLayout(Context context) {
        super(context);
    }

    public StemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
