/*
 * Resolves a content or file address to a path through BitmapUtils.getImagePath, with the same
 * null results.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Files behind content addresses.
 */
public class FileUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        return BitmapUtils.getImagePath(context, uri);
    }
}
