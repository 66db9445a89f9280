/*
 * One shared listener keeps the last known device angle from sensor callbacks. It sorts that angle
 * into portrait, upside-down or left-landscape quarters, each 90 degrees wide and centered on 0,
 * 180 and 270.
 */
package com.iflytek.elpmobile.correcting.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 根据重力方向判断手机当前拿法（竖拿、倒拿、向左横、向右横），用来摆正拍出的照片
 */
public class OrientationHelper extends OrientationEventListener {

    private static OrientationHelper instance;

    /** 最近一次的角度，0 为竖拿，顺时针增加 */
    private int orientation = 0;

    private OrientationHelper(Context context) {
        super(context);
    }

    public static synchronized OrientationHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            instance = new OrientationHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Unknown readings, such as when the phone lies flat, keep the previous angle.
        if (degrees != ORIENTATION_UNKNOWN) {
            orientation = degrees;
        }
    }

    public boolean isPortrait() {
        // This range includes upside-down, so 200 counts as both portrait and reverse portrait.
        // Angles from 45 to 134 match none of the three checks.
        return orientation < 45 || orientation >= 315 || (orientation >= 135 && orientation < 225);
    }

    public boolean isReversePortrait() {
        return orientation >= 135 && orientation < 225;
    }

    /** 手机向左横放（顶部朝左） */
    public boolean isLandscapeLeft() {
        return orientation >= 225 && orientation < 315;
    }
}
