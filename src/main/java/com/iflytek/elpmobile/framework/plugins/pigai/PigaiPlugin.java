package com.iflytek.elpmobile.framework.plugins.pigai;

import android.content.Context;

/**
 * Opens the photo answer of one question for correction (id 7).
 */
public interface PigaiPlugin {
    void openPhotoAnswer(Context context, String pigaiInstanceId);
}
