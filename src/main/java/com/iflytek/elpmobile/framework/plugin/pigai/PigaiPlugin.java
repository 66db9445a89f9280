package com.iflytek.elpmobile.framework.plugin.pigai;

import android.content.Context;

/**
 * Shows the photo correction of one answer (id 7).
 */
public interface PigaiPlugin {
    void showCorrection(Context context, String pigaiInstanceId);
}
