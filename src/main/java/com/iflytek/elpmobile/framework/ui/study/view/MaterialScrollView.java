/*
 * Forwards each scroll position change of the ScrollView to at most one listener, which can be
 * set, replaced or cleared with null at any time.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling reading material of a question, telling a listener where it was scrolled to.
 */
public class MaterialScrollView extends ScrollView {

    /**
     * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the offsets
     * before the change.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener listener;

    public MaterialScrollView(Context context) {
        super(context);
    }

    public MaterialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView handles the change first, so the listener hears of a scroll only after
        // the view has taken it in.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
