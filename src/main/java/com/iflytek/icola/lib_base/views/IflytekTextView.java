/*
 * A text view that can show an icon to the left of its text.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 标题栏上的文字按钮，可带图标
 */
public class IflytekTextView extends AppCompatTextView {

    public IflytekTextView(Context context) {
        super(context);
    }

    public IflytekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图标（显示在文字左侧）
     */
    public void setIconNormal(Drawable icon) {
        // The icon is drawn at its own intrinsic size, and the other three sides are cleared;
        // passing null removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
