/*
 * Hands zooming and panning of the picture to a PhotoViewAttacher built in the constructor. The
 * scale and double-tap calls pass straight to it. setImageBitmap and setImageDrawable make it fit
 * the new picture again and drop the zoom.
 */
package com.iflytek.elpmobile.framework.ui.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom and move (see {@link PhotoViewAttacher}).
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // ImageView's constructor can set a drawable from XML before the attacher field is
        // assigned, so the field may still be null here.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }
}
