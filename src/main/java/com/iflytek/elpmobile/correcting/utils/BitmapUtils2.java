/*
 * Returns a rotated copy of a bitmap. For 90 or 270 degrees the width and height swap, and
 * filtering smooths the resampled pixels.
 */
package com.iflytek.elpmobile.correcting.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 拍照图片的旋转
 */
public class BitmapUtils2 {

    /** 顺时针旋转 degrees 度，返回新图 */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
