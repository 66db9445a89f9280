/*
 * Finds the loading icon and tip text in a given layout and spins the icon with a single reusable
 * rotation animation.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 加载布局（pocket_local_loading_layout）中的旋转图标和提示文字
 */
public class LocalLoadingHelper {

    private final View iconView;
    private final TextView tipView;
    private final RotateAnimation rotate;

    public LocalLoadingHelper(View contentView) {
        iconView = contentView.findViewById(PocketResources.Id.img_loading);
        tipView = (TextView) contentView.findViewById(PocketResources.Id.txt_loading_tip);
        // The animation makes a full turn around the view's center, one second per turn, repeated
        // without end. The linear interpolator keeps the speed constant, so the loop shows no
        // slowdown at each turn.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    /** 空的提示不显示文字 */
    public void setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    public void start() {
        iconView.startAnimation(rotate);
    }

    public void stop() {
        // Clearing the animation stops the spin, and the icon is drawn without the rotation again.
        iconView.clearAnimation();
    }
}
