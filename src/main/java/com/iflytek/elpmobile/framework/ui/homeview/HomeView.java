package com.iflytek.elpmobile.framework.ui.homeview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A block of the home screen that a module makes (see EntryRouter.createHomeView).
 */
public abstract class HomeView extends LinearLayout {

    protected final String viewTag;

    public HomeView(Context context, String viewTag) {
        super(context);
        this.viewTag = viewTag;
    }
}
