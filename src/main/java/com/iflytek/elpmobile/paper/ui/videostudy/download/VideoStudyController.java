/*
 * Lets the host pause or stop the video lesson player (when the app goes to the background or
 * the user leaves the video tab).
 */
package com.iflytek.elpmobile.paper.ui.videostudy.download;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayerManager;

public class VideoStudyController {

    private static VideoStudyController instance;

    private final Context context;

    private VideoStudyController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoStudyController getInstance(Context context) {
        if (instance == null) {
            instance = new VideoStudyController(context);
        }
        return instance;
    }

    public void pause() {
        VideoPlayerManager.getInstance(context).pause();
    }

    public void stop() {
        VideoPlayerManager.getInstance(context).release();
    }
}
