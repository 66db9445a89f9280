/*
 * An EditText subclass that behaves like its parent except that every text change is also written
 * to the Android log. Each entry records the full current text, where the change began, how many
 * characters it replaced and how many it inserted.
 */
package com.tencent.boardsdk.board.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import java.util.Locale;

public class TextInputWidget extends EditText {
    static final String TAG = "TextInputWidget";

    public TextInputWidget(Context context) {
        this(context, null);
    }

    public TextInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 这个方法是输入框输入字符的时候会被调用的
     *
     * @param text   当前输入框里输入的所有字符串的内容
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // The format uses the default locale, and the whole text is logged on every change, so a
        // long field produces long log lines.
        Log.i(TAG, String.format(Locale.getDefault(), "text: %s, start: %d, lengthBefore: %d, lengthAfter: %d", text, start, before, count));
    }
}
