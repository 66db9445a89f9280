/*
 * Builds a vertical column with a HeadView across the top and, under it, the view from
 * loadContentView filling the rest of the height. loadDataBeforeView runs before
 * BaseActivity.onCreate, so at that point there is no loading dialog and no framework registration
 * yet.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * A screen with the app's title bar ({@link #headView}) over the content that
 * {@link #loadContentView()} makes; {@link #loadDataBeforeView()} runs first.
 */
public abstract class BaseActivitywithTitle extends BaseActivity {

    protected HeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadDataBeforeView();
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        headView = new HeadView(this);
        root.addView(headView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = loadContentView();
        if (content != null) {
            // Height 0 with weight 1 gives the content all the height the head view leaves. A null
            // content leaves only the title bar on screen.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    protected abstract View loadContentView();

    protected abstract void loadDataBeforeView();
}
