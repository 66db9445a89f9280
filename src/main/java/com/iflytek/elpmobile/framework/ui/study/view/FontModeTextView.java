package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text of a question screen in the reader's chosen font size (see FontModes).
 */
public class FontModeTextView extends TextView {

    public FontModeTextView(Context context) {
        super(context);
        FontModes.apply(this);
    }

    public FontModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontModes.apply(this);
    }
}
