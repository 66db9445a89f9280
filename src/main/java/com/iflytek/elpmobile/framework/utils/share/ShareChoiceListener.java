package com.iflytek.elpmobile.framework.utils.share;

/**
 * Told which platform the user picked in the share dialog.
 */
public interface ShareChoiceListener {
    void onChoice(UmengShareHelpler.ShareType type);
}
