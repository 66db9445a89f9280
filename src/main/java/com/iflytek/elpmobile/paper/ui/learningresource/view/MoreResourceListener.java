/*
 * Told when a block of the learning center has finished a load, so the page can end its
 * pull-to-refresh.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.view.View;

public interface MoreResourceListener {
    void onLoadFinished(View view);
}
