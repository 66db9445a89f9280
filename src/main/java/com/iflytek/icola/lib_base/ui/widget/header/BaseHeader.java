/*
 * Base of the title bars: inflates the layout a subclass names in concreteLayout into itself, then
 * lets the subclass set it up in init.
 */
package com.iflytek.icola.lib_base.ui.widget.header;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseHeader extends FrameLayout {

    public BaseHeader(Context context) {
        this(context, null);
    }

    public BaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(concreteLayout(), this, true);
        init();
    }

    @LayoutRes
    protected abstract int concreteLayout();

    protected abstract void init();
}
