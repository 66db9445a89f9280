package com.iflytek.elpmobile.framework.micro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugins.video.PluginService;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * Plays a question's explanation video in the homework module's player.
 */
public class MicroVideoUtils {

    /** from: the screen the video is opened from (an ActivityType name). */
    public static void playMicroVideo(Context context, String url, String from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PluginService player = PlugActivator.getInstance().getPlugin(2, PluginService.class);
        if (player == null) {
            CustomToast.show(context, "暂不支持播放该视频", 2000);
            return;
        }
        player.playVideo(context, url);
    }
}
