/*
 * A video root view with no behavior of its own; both constructors pass straight to the parent, so
 * it can be created in code or from layout XML.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ilivesdk.view.AVRootView;

/**
 * 课堂直播视频区域（由 TIC 渲染老师的视频）
 */
public class KDKTLivingVideoView extends AVRootView {

    public KDKTLivingVideoView(Context context) {
        super(context);
    }

    public KDKTLivingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
