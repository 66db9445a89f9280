package com.iflytek.elpmobile.framework.proxy.paper;

import android.content.Context;

/**
 * Starts the homework module's entry exercise for a student (id 2).
 */
public interface PluginService {
    void startEntryExercise(Context context);
}
