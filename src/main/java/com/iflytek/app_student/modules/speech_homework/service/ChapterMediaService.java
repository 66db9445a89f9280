/*
 * Runs MediaService's play-in-order logic under its own service class. A list of paths plays as
 * one tagged sequence, and stopping it leaves MediaService untouched.
 */
package com.iflytek.app_student.modules.speech_homework.service;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 依次播放一句的多段录音，全部播完后通知播放结束
 */
public class ChapterMediaService extends MediaService {

    public static void start(Context context, ArrayList<String> paths, String tag) {
        context.startService(intent(context, ChapterMediaService.class, paths, tag));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ChapterMediaService.class));
    }
}
