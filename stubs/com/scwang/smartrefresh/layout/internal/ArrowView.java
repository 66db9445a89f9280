/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the arrow of the classic header and footer,
 * pointing the way to pull, or a turning arc while refreshing or loading.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class ArrowView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xff666666;
    private boolean pointUp;
    private boolean spinning;
    private float angle;

    public ArrowView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setPointUp(boolean pointUp) {
        this.pointUp = pointUp;
        invalidate();
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(color);
        paint.setStrokeWidth(Math.max(2, w / 10));
        paint.setStyle(Paint.Style.STROKE);
        if (spinning) {
            canvas.rotate(angle, w / 2, h / 2);
            canvas.drawArc(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f, 0, 270, false, paint);
            angle = (angle + 30) % 360;
            postInvalidateDelayed(80);
            return;
        }
        float tip = pointUp ? h * 0.1f : h * 0.9f;
        float tail = pointUp ? h * 0.9f : h * 0.1f;
        float head = pointUp ? h * 0.4f : h * 0.6f;
        Path path = new Path();
        path.moveTo(w / 2, tail);
        path.lineTo(w / 2, tip);
        path.moveTo(w * 0.2f, head);
        path.lineTo(w / 2, tip);
        path.lineTo(w * 0.8f, head);
        canvas.drawPath(path, paint);
    }
}
