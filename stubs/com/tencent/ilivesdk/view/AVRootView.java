/*
 * Stand-in for the iLive SDK's video root view (live video host, can't be had here): a plain
 * layout where the teacher's video would be drawn; no stream is decoded here.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    private boolean localFullScreen = true;

    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalFullScreen(boolean localFullScreen) {
        this.localFullScreen = localFullScreen;
    }
}
