/*
 * Gives the hub's tab strip its look: white background.
 */
package com.iflytek.elpmobile.paper.widget.pagerSlidingTabStrip;

import android.app.Activity;
import android.graphics.Color;

import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;

public class TabStripHelper {

    public static void setupStyle(PagerSlidingTabStrip strip, Activity activity) {
        strip.setBackgroundColor(Color.WHITE);
    }
}
