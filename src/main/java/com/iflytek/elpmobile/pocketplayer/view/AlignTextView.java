/*
 * Shows a chat line whose first prefixLength characters, the sender, are drawn in a fixed gray
 * while the rest keeps the view's own text color.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天内容：前缀（发送者）以灰色显示，其余沿用文字颜色
 */
public class AlignTextView extends TextView {

    private static final int PREFIX_COLOR = Color.parseColor("#999999");

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param prefixLength 前缀长度，0 表示无前缀
     */
    public void setText(CharSequence text, int prefixLength) {
        SpannableString span = new SpannableString(text);
        // A prefix of zero, below zero or longer than the text is ignored and the line keeps one
        // color; text must not be null. For example, "Tom: hi" with 4 grays "Tom:".
        if (prefixLength > 0 && prefixLength <= text.length()) {
            span.setSpan(new ForegroundColorSpan(PREFIX_COLOR), 0, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}
