package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An answer field in the reader's chosen font size (see FontModes).
 */
public class FontModeEditText extends EditText {

    public FontModeEditText(Context context) {
        super(context);
        FontModes.apply(this);
    }

    public FontModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontModes.apply(this);
    }
}
