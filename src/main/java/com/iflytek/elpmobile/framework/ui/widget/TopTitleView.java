/*
 * Title bar view that inflates its own layout into itself and exposes setters for the title text
 * and the visibility of its icon.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;

public class TopTitleView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;

    public TopTitleView(Context context) {
        super(context);
        initView(context);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the child views exist however the view is created. The
     * layout is inflated with this view as its root, so its contents are attached under this
     * LinearLayout.
     */
    private void initView(Context context) {
        View.inflate(context, AppResources.LayoutRes.top_title_view, this);
        titleView = (TextView) findViewById(AppResources.ResId.txt_title);
        iconView = (ImageView) findViewById(AppResources.ResId.img_icon);
    }

    public void setTitle(String title) {
        // If the layout has no view with this id the field stays null and the call does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setIconVisibility(int visibility) {
        if (iconView != null) {
            iconView.setVisibility(visibility);
        }
    }
}
