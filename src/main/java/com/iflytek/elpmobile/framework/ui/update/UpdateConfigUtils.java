package com.iflytek.elpmobile.framework.ui.update;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * Whether updates come through the grayscale service ("1") or the app's own version check.
 */
public class UpdateConfigUtils {

    /** The preference the start-up update type answer is kept under. */
    public static final String KEY_GRAYSCALE_FLAG = "key_grayscale_flag";

    public static String getGrayscaleFlag(Context context) {
        return PreferenceUtils.getString(KEY_GRAYSCALE_FLAG, "0");
    }
}
