package com.iflytek.crop.cropper.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Where a bitmap drawn "fit center" lands inside a view: the rectangle the crop window may
 * move in, and the one CropImageView maps back to bitmap pixels when it cuts the picture.
 */
public final class CropGeometry {

    private CropGeometry() {
    }

    public static Rect getBitmapRect(Bitmap bitmap, View view) {
        if (bitmap == null || view == null) {
            return new Rect();
        }
        return getBitmapRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    public static Rect getBitmapRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new Rect();
        }
        double scale = Math.min((double) viewWidth / bitmapWidth, (double) viewHeight / bitmapHeight);
        int width = (int) Math.round(bitmapWidth * scale);
        int height = (int) Math.round(bitmapHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
