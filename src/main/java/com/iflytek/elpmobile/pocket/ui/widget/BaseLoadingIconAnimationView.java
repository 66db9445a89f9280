/*
 * Vertical, centered layout of a loading icon above a text line; callers set the text from a
 * string resource and start or stop the icon's endless spin.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 旋转的加载图标和下方的提示文字
 */
public class BaseLoadingIconAnimationView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;
    private final RotateAnimation rotate;

    public BaseLoadingIconAnimationView(Context context) {
        this(context, null);
    }

    public BaseLoadingIconAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setImageResource(PocketResources.DrawableRes2.p_loading_icon);
        addView(iconView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        // Pivots at 0.5 of the icon's own width and height, so it spins around its center.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeated without end at constant speed because of the linear
        // interpolator.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    public void setTextLoadText(int resId) {
        textView.setText(resId);
    }

    public void startAnimation() {
        iconView.startAnimation(rotate);
    }

    public void stopAnimation() {
        // Removes the animation, so the icon stops spinning and is drawn without rotation.
        iconView.clearAnimation();
    }
}
