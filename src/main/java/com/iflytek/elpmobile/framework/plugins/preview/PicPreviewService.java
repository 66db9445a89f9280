package com.iflytek.elpmobile.framework.plugins.preview;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows pictures full screen, starting at the given one (the host, id 1).
 */
public interface PicPreviewService {
    void showPictures(Context context, ArrayList<String> pictures, int index);
}
