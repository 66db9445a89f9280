package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;

/**
 * A question's HTML text in the reader's chosen font size (see FontModes).
 */
public class FontModeHtmlTextView extends HtmlTextView {

    public FontModeHtmlTextView(Context context) {
        super(context);
        applyFontMode();
    }

    public FontModeHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontMode();
    }

    /** Takes the size (and day or night colours) the reader chose. */
    public void initView() {
        applyFontMode();
    }

    public void applyFontMode() {
        FontModes.apply(this);
    }
}
