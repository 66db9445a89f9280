/*
 * FrameLayout subclass with no added behavior; both constructors pass straight through, so it can
 * be created in code or from XML.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 直播课中放文档的大屏区域
 */
public class LargeSizeScreenView extends FrameLayout {

    public LargeSizeScreenView(Context context) {
        super(context);
    }

    public LargeSizeScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
