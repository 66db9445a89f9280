/*
 * Stand-in for the answer-sheet SDK's (com.iflytek.zxuesdk, native) corrected sheet image: a bitmap
 * together with the size of the reference sheet that region coordinates are given in.
 */
package com.iflytek.zxuesdk.asp;

import android.graphics.Bitmap;

public class ASPImage {

    private final Bitmap bitmap;
    private final float referenceWidth;
    private final float referenceHeight;

    public ASPImage(Bitmap bitmap, float referenceWidth, float referenceHeight) {
        this.bitmap = bitmap;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getReferenceWidth() {
        return referenceWidth;
    }

    public float getReferenceHeight() {
        return referenceHeight;
    }
}
