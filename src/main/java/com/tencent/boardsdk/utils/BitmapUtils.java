/*
 * Decodes an image file into a Bitmap scaled down by an integer factor chosen from the device's
 * screen size, so that large images don't exhaust memory.
 */
package com.tencent.boardsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class BitmapUtils {
    static final String TAG = "BitmapUtils";

    /**
     * Returns null for an empty path, a missing file, or when the full decode runs out of memory.
     * The first decodeFile call only fills outWidth and outHeight, and the sample size computed
     * from them is then used for the real decode.
     */
    public static Bitmap decodeSampleBitmapFromFilePath(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "invalid file path");
            return null;
        } else if (!(new File(filePath)).exists()) {
            Log.e(TAG, "decodeSampleBitmapFromFilePath: file not exits");
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(context, options);
            options.inJustDecodeBounds = false;

            try {
                return BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }
    }

    /**
     * Returns 1 when the image fits the screen in both dimensions; otherwise it returns the larger
     * of the two rounded ratios. For example, a 4000x3000 image on a 1080x1920 screen gives
     * round(3000/1920)=2 and round(4000/1920)=2, so the result is 2.
     */
    public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        DisplayMetrics currentDisplayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = currentDisplayMetrics.widthPixels;
        int screenHeight = currentDisplayMetrics.heightPixels;
        if (height > screenHeight || width > screenWidth) {
            // Both ratios are taken against the longer screen side
            if (screenHeight > screenWidth) {
                screenWidth = screenHeight;
            }

            // Rounding can give 1 for an image only slightly larger than the screen, which means
            // no downsampling.
            int heightRatio = Math.round((float) height / (float) screenWidth);
            int widthRatio = Math.round((float) width / (float) screenWidth);
            if (heightRatio > widthRatio) {
                screenWidth = heightRatio;
            } else {
                screenWidth = widthRatio;
            }

            return screenWidth;
        } else {
            return 1;
        }
    }

}
