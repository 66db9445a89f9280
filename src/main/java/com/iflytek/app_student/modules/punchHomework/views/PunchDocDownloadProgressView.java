/*
 * Draws a circular progress ring: a full track circle, plus a clockwise arc that starts at the top
 * and covers the current progress, which is clamped to 0–100. updateProgress stores the value and
 * redraws. playFinishAnimation animates from the current progress up to 100 over 300 ms, then
 * calls the listener. reset cancels any running animation, drops the listener and sets progress
 * back to zero, so a listener has to be set again after each reset.
 */
package com.iflytek.app_student.modules.punchHomework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 文档下载进度的圆环；下载完成时圆环走满后回调 OnAnimationEndListener
 */
public class PunchDocDownloadProgressView extends View {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private ValueAnimator finishAnimator;
    private OnAnimationEndListener listener;

    public PunchDocDownloadProgressView(Context context) {
        this(context, null);
    }

    public PunchDocDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4);
        trackPaint.setColor(Color.parseColor("#DBE5F2"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4);
        progressPaint.setColor(Color.parseColor("#00B4FF"));
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Listeners are removed before cancel() because cancelling an Android Animator also fires
     * onAnimationEnd; without this, a reset would trigger the finish callback.
     */
    public void reset() {
        if (finishAnimator != null) {
            finishAnimator.removeAllListeners();
            finishAnimator.cancel();
            finishAnimator = null;
        }
        listener = null;
        progress = 0;
        invalidate();
    }

    public void updateProgress(int progress) {
        // Clamps the input, so 150 is stored as 100 and -5 as 0, which keeps the sweep angle
        // within one full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void playFinishAnimation() {
        setVisibility(VISIBLE);
        // Starts from the current value, so at progress 40 the ring fills from 40 to 100 in 300
        // ms, and each animated value goes back through updateProgress.
        finishAnimator = ValueAnimator.ofInt(progress, 100);
        finishAnimator.setDuration(300);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((int) animation.getAnimatedValue());
            }
        });
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        finishAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by the stroke width so the stroke, which is centred on the path, stays
        // inside the view's bounds.
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The sweep is 360 * progress / 100, computed in float, starting at -90 degrees (the top);
        // progress 25 gives a 90-degree arc.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }
}
