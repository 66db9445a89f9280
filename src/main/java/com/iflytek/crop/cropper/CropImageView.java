/*
 * Stacks an ImageView showing a bitmap under a CropOverlayView that draws the crop window.
 * Measuring scales the bitmap down to fit the available space and tells the overlay the bitmap's
 * on-screen rectangle, and setting a bitmap resets the overlay. The crop window's position comes
 * from the static Edge coordinates, which getCroppedBitmap and getCropRect map back to source
 * pixels by the ratio of bitmap size to displayed size. Rotation replaces the held bitmap with a
 * rotated copy and keeps a running degree count that is saved and restored with the view state.
 */
package com.iflytek.crop.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.crop.cropper.util.CropGeometry;

/**
 * Custom view that provides cropping capabilities to an image.
 */
public class CropImageView extends FrameLayout {


    /**
     * Provides property for guidelines on crop view.
     **/
    public static final int GUIDELINES_DEFAULT = 1;
    /**
     * Defaults for the constructor without attributes and fallbacks for attributes missing from
     * XML.
     */
    public static final boolean FIX_ASPECT_RATIO_DEFAULT = false;
    public static final int ASPECT_RATIO_X_DEFAULT = 1;
    public static final int ASPECT_RATIO_Y_DEFAULT = 1;

    // Private Constants ///////////////////////////////////////////////////////////////////////////

    private static final int ROTATION_NONE = 0;


    // Saved State Constants
    private static final String KEY_DEGREES_ROTATED = "DEGREES_ROTATED";


    /**
     * Shared zero-size rectangle handed to the overlay whenever no bitmap is loaded.
     */
    private static final Rect EMPTY_RECT = new Rect();


    // Member Variables ////////////////////////////////////////////////////////////////////////////
    private ImageView imageView = null;
    /**
     * Looked up in initView, so every method that forwards to it needs the constructor to have
     * inflated the layout first.
     */
    private CropOverlayView overlayView = null;
    private Bitmap bitmap = null;
    /**
     * Last size computed in onMeasure while a bitmap was present; the overlay rectangle is derived
     * from it.
     */
    private int measuredWidth;
    private int measuredHeight;


    // Keeps track of the degrees rotated so it can be restored with the instance state.
    private int degreesRotated = ROTATION_NONE;
    /**
     * Resource id from XML, 0 when none; decoded into the bitmap during initView.
     */
    private int imageResource;

    /**
     * The guidelines mode of the crop window.
     */
    private int guidelines;

    /**
     * Whether the crop window keeps a fixed aspect ratio.
     */
    private boolean fixAspectRatio;

    /**
     * The X value of the aspect ratio.
     */
    private int aspectRatioX;

    /**
     * The Y value of the aspect ratio.
     */
    private int aspectRatioY;

    // Public Methods //////////////////////////////////////////////////////////////////////////////


    public CropImageView(Context context) {
        super(context);
        // These fields must be set before initView, which passes them to the overlay.
        imageResource = 0;
        guidelines = GUIDELINES_DEFAULT;
        fixAspectRatio = FIX_ASPECT_RATIO_DEFAULT;
        aspectRatioX = ASPECT_RATIO_X_DEFAULT;
        aspectRatioY = ASPECT_RATIO_Y_DEFAULT;
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize the crop view with the custom attributes from XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
        // Attributes are read before inflation because initView passes them to the overlay; the
        // TypedArray is recycled even if a read throws.
        try {
            guidelines = ta.getInteger(R.styleable.CropImageView_guidelines, GUIDELINES_DEFAULT);
            fixAspectRatio = ta.getBoolean(R.styleable.CropImageView_fixAspectRatio, FIX_ASPECT_RATIO_DEFAULT);
            aspectRatioX = ta.getInteger(R.styleable.CropImageView_aspectRatioX, ASPECT_RATIO_X_DEFAULT);
            aspectRatioY = ta.getInteger(R.styleable.CropImageView_aspectRatioY, ASPECT_RATIO_Y_DEFAULT);
            imageResource = ta.getResourceId(R.styleable.CropImageView_imageResource, 0);
        } finally {
            ta.recycle();
        }

        initView(context);
    }


    /**
     * Determines the specs for the onMeasure function. Calculates the width or height
     * depending on the mode.
     *
     * @param measureSpecMode The mode of the measured width or height.
     * @param measureSpecSize The size of the measured width or height.
     * @param desiredSize     The desired size of the measured width or height.
     * @return The final size of the width or height.
     */
    private static int measureDimension(int measureSpecMode, int measureSpecSize,
                                        int desiredSize) {

        // EXACTLY takes the parent's size, AT_MOST caps the desired size (desired 800 with a limit
        // of 600 gives 600), and any other mode takes the desired size.
        int spec;
        if (measureSpecMode == MeasureSpec.EXACTLY) {
            // Must be this size
            spec = measureSpecSize;
        } else if (measureSpecMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            spec = Math.min(desiredSize, measureSpecSize);
        } else {
            // Be whatever you want
            spec = desiredSize;
        }

        return spec;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Create the bundle.
        Bundle bundle = new Bundle();

        // Add the parent's saved state.
        Parcelable parcelable = super.onSaveInstanceState();
        // The parent's state is nested under its own key so onRestoreInstanceState can unwrap it.
        bundle.putParcelable("instanceState", parcelable);

        // Save the degrees rotated so the rotation can be restored.
        bundle.putInt(KEY_DEGREES_ROTATED, degreesRotated);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {

            Bundle bundle = (Bundle) state;

            // Restore the degrees rotated and re-apply the rotation to the bitmap.
            if (bitmap != null) {
                // Only restored when a bitmap is already loaded. rotateImage adds to the count, so
                // the saved value is put back afterwards: with 270 saved, rotating leaves 540 %
                // 360 = 180, and the reset restores 270.
                degreesRotated = bundle.getInt(KEY_DEGREES_ROTATED);
                final int numRotations = degreesRotated;
                rotateImage(degreesRotated);
                degreesRotated = numRotations;
            }


            // Restore the instance of the parent's saved state.
            final Parcelable instanceState = bundle.getParcelable("instanceState");
            super.onRestoreInstanceState(instanceState);

        } else {
            super.onRestoreInstanceState(state);
        }

    }


    /**
     * Overridden to allow shape to adjust to image on layout changes that resulted from
     * changes in the bounds of this view (so the image bitmap actually changed)
     *
     * @param w    the width of the view (including padding)
     * @param h    the height of the view (including padding)
     * @param oldw the old width of the view (including padding)
     * @param oldh the old height of the view (including padding)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // After a size change the overlay gets the bitmap's rectangle within this view, or the
        // empty rectangle when nothing is loaded.
        if (bitmap != null) {
            Rect editBounds = CropGeometry.getBitmapRect(bitmap, this);
            overlayView.setBitmapRect(editBounds);
        } else {
            overlayView.setBitmapRect(EMPTY_RECT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (bitmap != null) {

            // Gets original image size information
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Adjust edges of the bitmap to handle empty space
            if (heightSize == 0) {
                // A zero height falls back to the bitmap height, so the height ratio below stays
                // unset instead of becoming 0.
                heightSize = bitmap.getHeight();
            }
            // Infinity marks a dimension where the bitmap already fits; only sides smaller than
            // the bitmap get a real scale factor.
            double viewToBitmapWidthRatio = Double.POSITIVE_INFINITY;
            double viewToBitmapHeightRatio = Double.POSITIVE_INFINITY;

            // Checks if either width or height needs to be fixed
            if (widthSize < bitmap.getWidth()) {
                viewToBitmapWidthRatio = (double) widthSize / (double) bitmap.getWidth();
            }
            if (heightSize < bitmap.getHeight()) {
                viewToBitmapHeightRatio = (double) heightSize / (double) bitmap.getHeight();
            }

            int desiredWidth;
            int desiredHeight;

            // If either needs to be fixed, choose smallest ratio and calculate from there
            if (viewToBitmapWidthRatio != Double.POSITIVE_INFINITY || viewToBitmapHeightRatio != Double.POSITIVE_INFINITY) {
                // The smaller ratio wins so both sides fit: a 1080x1920 view with a 2160x2880
                // bitmap gives 0.5 and about 0.67, so the size becomes 1080 by 0.5*2880 = 1440.
                if (viewToBitmapWidthRatio <= viewToBitmapHeightRatio) {
                    desiredWidth = widthSize;
                    desiredHeight = (int) (viewToBitmapWidthRatio * (double) bitmap.getHeight());
                } else {
                    desiredHeight = heightSize;
                    desiredWidth = (int) (viewToBitmapHeightRatio * (double) bitmap.getWidth());
                }
            } else {
                // Otherwise, the picture is within frame layout bounds. Desired height and width
                // is the bitmap height and width
                desiredWidth = bitmap.getWidth();
                desiredHeight = bitmap.getHeight();
            }

            // The spec modes still have the last word, so an EXACTLY spec overrides the fitted
            // size.
            int width = measureDimension(widthMode, widthSize, desiredWidth);
            int height = measureDimension(heightMode, heightSize, desiredHeight);

            measuredWidth = width;
            measuredHeight = height;

            // The overlay rectangle is computed from the final measured size, so it follows
            // whatever the spec modes chose.
            Rect imageRect = CropGeometry.getBitmapRect(bitmap.getWidth(), bitmap.getHeight(), measuredWidth, measuredHeight);
            overlayView.setBitmapRect(imageRect);
            // MUST CALL THIS
            setMeasuredDimension(measuredWidth, measuredHeight);

        } else {

            // Without a bitmap the overlay gets an empty rectangle and the view takes the raw spec
            // sizes, whatever their mode.
            overlayView.setBitmapRect(EMPTY_RECT);
            setMeasuredDimension(widthSize, heightSize);

        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Sets whether the crop window keeps a fixed aspect ratio.
     *
     * @param fixAspectRatio true to fix the aspect ratio
     */
    public void setFixAspectRatio(boolean fixAspectRatio) {
        // Only forwarded to the overlay; the fixAspectRatio field keeps its constructor value.
        overlayView.setFixAspectRatio(fixAspectRatio);
    }

    /**
     * The array is passed on unchanged; CropOverlayView decides what it means.
     */
    public void setTargetRatio(float[] floats) {
        overlayView.setTargetRatio(floats);
    }


    /**
     * Gets the resource ID of this view.
     *
     * @return The resource ID, 0 means no resource was set.
     */
    public int getImageResource() {
        return imageResource;
    }


    /**
     * Sets the crop view's bitmap from a given resource ID.
     *
     * @param resId The resource ID for the bitmap.
     */
    public void setImageResource(int resId) {
        if (resId != 0) {
            // 0 means no resource and is skipped; any other id is decoded and goes through
            // setBitmap, which resets the overlay.
            setBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }


    /**
     * Gets the crop view's source Bitmap.
     *
     * @return The crop view's Bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }


    /**
     * Sets the crop view's bitmap from a given Bitmap object. If the Bitmap is
     * null, then this sets the bitmap to null.
     *
     * @param bitmap The Bitmap object to set as the crop view's image.
     */
    public void setBitmap(Bitmap bitmap) {

        // Replaces the held bitmap without recycling the old one. The overlay null check matters
        // because initView can reach this through setImageResource before overlayView is looked
        // up.
        this.bitmap = bitmap;
        imageView.setImageBitmap(this.bitmap);
        if (overlayView != null) {
            overlayView.reset();
        }
    }

    public void setBitmapNoOverlay(Bitmap bitmap) {

        // Same as setBitmap but leaves the overlay's crop window where it is.
        this.bitmap = bitmap;
        imageView.setImageBitmap(this.bitmap);
    }

    /**
     * 释放Bitmap
     */
    public void recycleBitmap() {
        // Clearing the field makes a second call do nothing and makes getCroppedBitmap return
        // null.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    /**
     * Sets a given Bitmap *with* its associated EXIF information. The CropView
     * uses the EXIF information to display the Bitmap in the proper
     * orientation.
     *
     * @param bitmap        The Bitmap object to set as the crop view's image.
     * @param exifInterface The sourcec image file's EXIF information.
     */
    public void setBitmapWithExif(Bitmap bitmap, ExifInterface exifInterface) {

        if (bitmap != null) {
            // Without EXIF data the bitmap is used as is.
            if (exifInterface == null) {
                this.setBitmap(bitmap);
            } else {
                Matrix matrix = new Matrix();
                // -1 means no rotation; only the three rotate orientations give an angle, and
                // every other value, flips included, falls to the default.
                int rotation = -1;
                switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = -1;
                        break;
                    default:
                        rotation = -1;
                        break;
                }
                if (rotation == -1) {
                    setBitmap(bitmap);
                } else {
                    matrix.postRotate(rotation);
                    // The rotated copy is set before the source is recycled, so the view never
                    // holds a recycled bitmap; the source is recycled only on this path.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    this.setBitmap(newBitmap);
                    bitmap.recycle();
                }
            }
        }
    }


    /**
     * Gets the cropped Bitmap (copy) within the crop view's current crop
     * window.
     *
     * @return The current cropped Bitmap (copy), or null if no bitmap is loaded.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap croppedBitmap = null;
        // A missing or recycled bitmap yields null, which CropActivity turns into a toast.
        if (bitmap != null && !bitmap.isRecycled()) {

            // Get the points of the crop rectangle adjusted to source bitmap
            Rect ImageViewRect = CropGeometry.getBitmapRect(bitmap, imageView);
            // Edge coordinates are in view pixels; subtracting the image rectangle's origin and
            // multiplying by source size over shown size gives bitmap pixels. A 2000px bitmap
            // shown 500px wide from x=40 gives scale 4, so a left edge at 140 maps to (140-40)*4 =
            // 400.
            float actualImageWidth = bitmap.getWidth();
            float actualImageHeight = bitmap.getHeight();
            float ImageViewWidth = ImageViewRect.width();
            float ImageViewHeight = ImageViewRect.height();
            float widthScale = actualImageWidth / ImageViewWidth;
            float heightScale = actualImageHeight / ImageViewHeight;
            float adjx = (Edge.LEFT.getCoordinate() - (float) ImageViewRect.left) * widthScale;
            float adjy = (Edge.TOP.getCoordinate() - (float) ImageViewRect.top) * heightScale;
            float adjw = Edge.getWidth() * widthScale;
            float adjh = Edge.getHeight() * heightScale;

            // The int casts truncate toward zero, so 400.75 becomes 400; the values are not
            // clamped before createBitmap.
            croppedBitmap = Bitmap.createBitmap(bitmap, (int) adjx, (int) adjy, (int) adjw, (int) adjh);
        } else {
            croppedBitmap = null;
        }
        return croppedBitmap;
    }

    /**
     * Gets the rectangle (float) within the crop view's current crop
     * window based on the source Bitmap dimensions
     *
     * @return The rectangle (float) within the crop view's current crop
     */
    public RectF getCropRect() {
        // Get the points of the crop rectangle adjusted to source bitmap
        Rect ImageViewRect = CropGeometry.getBitmapRect(bitmap, imageView);
        // Same mapping as getCroppedBitmap, but the result stays in floats and is then clamped to
        // the bitmap's bounds.
        float actualImageWidth = bitmap.getWidth();
        float actualImageHeight = bitmap.getHeight();
        float ImageViewWidth = ImageViewRect.width();
        float ImageViewHeight = ImageViewRect.height();
        float widthScale = actualImageWidth / ImageViewWidth;
        float heightScale = actualImageHeight / ImageViewHeight;
        float adjx = (Edge.LEFT.getCoordinate() - (float) ImageViewRect.left) * widthScale;
        float adjy = (Edge.TOP.getCoordinate() - (float) ImageViewRect.top) * heightScale;
        float adjw = Edge.getWidth() * widthScale;
        float adjh = Edge.getHeight() * heightScale;

        // Clamp the edges to the limits of the bitmap
        float left = Math.max(0, adjx);
        // Clamping example: adjx of -3 becomes 0, and with a 2000px-wide bitmap a right edge of
        // 2010 becomes 2000.
        float top = Math.max(0, adjy);
        float right = Math.min(bitmap.getWidth(), adjw + adjx);
        float bottom = Math.min(bitmap.getHeight(), adjh + adjy);

        return new RectF(left, top, right, bottom);
    }

    /**
     * Sets if to show guidelines on crop window.
     *
     * @param turnOn If guideline lines will be shown.
     */
    public void setShowGuidelines(boolean turnOn) {
        overlayView.setShowGuidelines(turnOn);
    }


    /**
     * Sets the guidelines for the CropOverlayView to be either on, off, or to show when resizing
     * the application.
     *
     * @param guidelines Integer that signals whether the guidelines should be on, off, or only
     *                   showing when resizing.
     */
    public void setGuidelines(int guidelines) {
        overlayView.setGuidelines(guidelines);
    }


    /**
     * Sets the both the X and Y values of the aspectRatio.
     *
     * @param aspectRatioX the new aspect ratio X value.
     * @param aspectRatioY the new aspect ratio Y value.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Stored here and forwarded one axis at a time to the overlay.
        this.aspectRatioX = aspectRatioX;
        overlayView.setAspectRatioX(this.aspectRatioX);
        this.aspectRatioY = aspectRatioY;
        overlayView.setAspectRatioY(this.aspectRatioY);
    }

    /**
     * Sets the rotation of the cropped image by the given number of
     * degrees (must be factor of 90).
     *
     * @param degrees Number of degrees to rotate the cropped image by.
     */
    public void rotateImage(int degrees) {
        // Construct a matrix required to rotate the image
        Matrix matrix = new Matrix();
        // The rotated copy replaces the field before setBitmap, which also resets the overlay; the
        // previous bitmap is not recycled here.
        matrix.postRotate(degrees);

        // Rotate the bitmap using the matrix above
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        // Update the stage view with the new, rotated bitmap
        setBitmap(bitmap);
        // Keep track of the degree of rotation
        degreesRotated += degrees;
        // Java's % keeps the sign, so four -90 taps go -90, -180, -270, then -360 % 360 = 0; the
        // count stays between -359 and 359.
        degreesRotated = degreesRotated % 360;

    }


    // Private Methods /////////////////////////////////////////////////////////////////////////////

    /**
     * Initialize the CropImageView by inflating the XML and setting any
     * default styles.
     */
    private void initView(Context context) {

        // Inflate the XML layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the returned view is this layout, so the lookups below search the
        // inflated children through it.
        View v = inflater.inflate(R.layout.hw_crop_image_view, this, true);

        // Get handles of the different views of the main layout.
        imageView = (ImageView) v.findViewById(R.id.ImageView_image);
        // Runs before overlayView is assigned, which is why setBitmap checks the overlay for null.
        setImageResource(imageResource);
        overlayView = (CropOverlayView) v.findViewById(R.id.CropOverlayView);
        // Hands the constructor-set fields to the overlay, which is why both constructors assign
        // them before calling initView.
        overlayView.setInitialAttributeValues(guidelines, fixAspectRatio, aspectRatioX, aspectRatioY);
    }

}
