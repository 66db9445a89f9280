package com.iflytek.elpmobile.framework.plugin.image;

import android.content.Context;

import java.util.List;

/**
 * Shows images full screen, starting at the given one (the host, id 1).
 */
public interface ImageBrowser {
    void showImages(Context context, List<String> images, int index);
}
