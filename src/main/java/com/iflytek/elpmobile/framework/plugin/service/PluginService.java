package com.iflytek.elpmobile.framework.plugin.service;

import android.content.Context;

/**
 * The homework module's way back out of a homework (id 2).
 */
public interface PluginService {

    void exitHomework(Context context);

    void launchMain(Context context);
}
