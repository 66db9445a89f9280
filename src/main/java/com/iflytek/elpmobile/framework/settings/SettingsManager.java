/*
 * A singleton whose init opens the student preferences file; StudentSettings.sharedPreferences
 * stays null until init runs, so call init first.
 */
package com.iflytek.elpmobile.framework.settings;

import android.content.Context;

/**
 * The user's settings, read at start-up.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        StudentSettings.init(context);
    }
}
