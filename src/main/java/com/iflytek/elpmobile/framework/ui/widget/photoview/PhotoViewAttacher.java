/*
 * Shows an ImageView's picture through a matrix built from two parts: baseMatrix fits the picture
 * inside the view, and suppMatrix holds the user's zoom and drag. Touch events feed a scale
 * detector and a gesture detector. Their callbacks change only suppMatrix and then call apply,
 * which combines the two parts into drawMatrix. update rebuilds the fit and clears the zoom; it
 * runs when the view's size changes and when PhotoView gets a new picture.
 */
package com.iflytek.elpmobile.framework.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, pinching scales it (1x to 3x)
 * and dragging moves it; taps go to the double-tap listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are posted to it, so its x scale is the zoom factor,
     * and 1 after a reset.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance from the last point to the current one, so moving the
                // picture by their negation makes it follow the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped to 1..3 and the step is derived from it. At 2.5 with a
                // pinch factor of 1.5, 3.75 becomes 3 and the step is 3 / 2.5 = 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /** Fits the (new) picture to the view and forgets any zoom. */
    public void update() {
        Drawable d = imageView == null ? null : imageView.getDrawable();
        // Before the first layout the view is 0 wide; onLayoutChange calls this again once the
        // view has a size.
        if (d == null || imageView.getWidth() == 0) {
            return;
        }
        baseMatrix.reset();
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        apply();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads suppMatrix alone, so the fitting scale is not part of the result.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the given scale around the middle of the view. */
    public void setScale(float scale) {
        if (imageView == null) {
            return;
        }
        // Unlike pinching, the requested scale is not clamped; going from 1 to 2 posts a step of 2
        // around the view's center.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        apply();
    }

    private void apply() {
        if (imageView == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and drag act in view pixels on
        // the already fitted picture.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the view's own click listeners receive none; taps reach
        // callers only through the double-tap listener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /** Lets go of the view. */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        // With imageView null, update, setScale and apply do nothing.
        imageView = null;
    }
}
