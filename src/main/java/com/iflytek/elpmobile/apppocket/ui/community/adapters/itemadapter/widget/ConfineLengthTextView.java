/*
 * Text view that cuts text to a length read from its styled attribute and appends an ellipsis
 * after the kept characters.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;

/**
 * 文本根据指定长度截取替换
 */

public class ConfineLengthTextView extends TextView {
    private int maxLength;

    public ConfineLengthTextView(Context context) {
        this(context, null);
    }

    public ConfineLengthTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfineLengthTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfineLengthTextView);
        // Index 0 of the ConfineLengthTextView styleable; when it is absent the limit is
        // Integer.MAX_VALUE, so text is never cut.
        maxLength = a.getInt(0, Integer.MAX_VALUE);
        a.recycle();
    }

    public void setLimitedText(String text) {
        // Null or empty text leaves the current text unchanged.
        if (!TextUtils.isEmpty(text)) {
            char[] c = text.toCharArray();
            // Text exactly maxLength long is copied whole with no ellipsis, because the loop ends
            // before reaching index maxLength; with maxLength 4, "abcdef" becomes "abcd...".
            if (maxLength <= text.length()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < c.length; ++i) {
                    if (i < maxLength) {
                        sb.append(c[i]);
                    } else if (i == maxLength) {
                        sb.append("...");
                    } else {
                        break;
                    }
                }
                setText(sb.toString());
            } else {
                setText(text);
            }
        }
    }
}
