package com.iflytek.elpmobile.framework.plugins.video;

import android.content.Context;

/**
 * Plays a video in the homework module's player (id 2).
 */
public interface PluginService {
    void playVideo(Context context, String url);
}
