/*
 * ViewFlipper that loops its child views, switching every interval milliseconds with enter and
 * exit animations loaded from resources. The constructors call init after the field initializers
 * have run, so init uses the 3000 ms interval and 1000 ms animation length. setViews replaces all
 * children, and flipping starts only when there is more than one.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.List;

/**
 * 一款向上滚动的广告条
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * When true, init replaces the durations in the loaded animation resources with animDuration;
     * it stays true in this class.
     */
    private boolean isSetAnimDuration = true;// 动画时间是否有效
    private int interval = 3000; // 每个View显示的时间间隔
    private int animDuration = 1000;// 每个View进入和退出动画时间
    private Context mContext;

    public UPMarqueeView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * 初始化属性。
     */
    private void init() {
        // For example, with interval 3000 and animDuration 1000, each view stays for 3000 ms and
        // each change animates for 1000 ms.
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, PocketResources.AnimRes.anim_marquee_in);
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, PocketResources.AnimRes.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     */
    public void setViews(List<View> views) {
        // A null or empty list returns early, so the current children and flipping state stay as
        // they were.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        // Two or more views start the loop; a single view is shown still, and any flipping left
        // over from an earlier list is stopped.
        if (views.size() > 1) {
            startFlipping();
        } else {
            if (isFlipping()) {
                stopFlipping();
            }
        }
    }
}
