/*
 * Freehand stroke shape that passes construction and drawing unchanged to Path and adds no state
 * or behaviour of its own.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

/**
 * 普通画线时调用
 */

public class CustomPath extends Path {

    public CustomPath(@NonNull long seq, float left, float leftOffset, float top, float topOffset,
                         int color, int paintSize, @NonNull float scale, @NonNull String owner) {
        super(seq, left, leftOffset, top, topOffset, color, paintSize, scale, owner);
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float absOffsetX, float absOffsetY, float absScale) {
        super.onDrawWithOffset(canvas, absOffsetX, absOffsetY, absScale);
    }

}
