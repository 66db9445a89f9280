/*
 * Draws a centered square focus frame: startFocus shows it white, finishFocus turns it green on
 * success and hides it 500 ms later. A generation counter stops a hide scheduled by an earlier
 * focus from hiding a newer one.
 */
package com.iflytek.elpmobile.correcting.correction.camare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框：对焦时显示白框，对焦成功变绿，结束后隐藏
 */
public class FocusView extends View {

    private final Paint paint = new Paint();
    private boolean focusing;
    private boolean focused;
    /**
     * Bumped by each startFocus. For example, start (1), finish, then start again within 500 ms
     * (2): the first hide sees 1 != 2 and leaves the frame shown.
     */
    private int focusGeneration;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void startFocus() {
        focusing = true;
        focused = false;
        focusGeneration++;
        invalidate();
    }

    public void finishFocus(boolean success) {
        focused = success;
        invalidate();
        final int generation = focusGeneration;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != focusGeneration) {
                    return;
                }
                focusing = false;
                invalidate();
            }
        }, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!focusing) {
            return;
        }
        paint.setColor(focused ? Color.GREEN : Color.WHITE);
        // Half the square's side, so the square spans half the shorter side. A 1080x1920 view
        // gives size 270, a 540-pixel square centered at (540, 960).
        int size = Math.min(getWidth(), getHeight()) / 4;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        canvas.drawRect(cx - size, cy - size, cx + size, cy + size, paint);
    }
}
