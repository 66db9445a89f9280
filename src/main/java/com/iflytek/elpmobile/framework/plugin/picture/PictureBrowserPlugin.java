package com.iflytek.elpmobile.framework.plugin.picture;

import android.content.Context;

import java.util.List;

/**
 * Shows pictures full screen, starting at the given one (the host, id 1).
 */
public interface PictureBrowserPlugin {
    void showPictures(Context context, List<String> pictures, int index);
}
