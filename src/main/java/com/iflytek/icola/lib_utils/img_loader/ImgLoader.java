/*
 * Image loading through Glide: plain, with placeholder and error images, round (optionally with a
 * border) and animated GIF resources.
 */
package com.iflytek.icola.lib_utils.img_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * The single enum constant makes INSTANCE the one shared loader.
 */
public enum ImgLoader {
    INSTANCE;

    public void loadImage(String url, ImageView imageView) {
        // Glide picks its request manager from the view's context.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void loadImage(String url, @DrawableRes int placeholder, @DrawableRes int error, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public void loadCircleImage(String url, @DrawableRes int placeholder, @DrawableRes int error, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new CircleTransform(context, 0, 0)).into(imageView);
    }

    /**
     * Loads a local drawable resource instead of a URL, with no placeholder or error image.
     */
    public void loadCircleImage(@DrawableRes int resId, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(resId).transform(new CircleTransform(context, 0, 0)).into(imageView);
    }

    public void loadCircleBorderImage(String url, @DrawableRes int placeholder, @DrawableRes int error,
                                      ImageView imageView, float borderWidth, int borderColor) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new CircleTransform(context, borderWidth, borderColor)).into(imageView);
    }

    public void loadGifImage(@DrawableRes int resId, @DrawableRes int placeholder, @DrawableRes int error, ImageView imageView) {
        // asGif decodes the resource as an animated GIF. The placeholder and error drawables show
        // while it loads or if it fails.
        Glide.with(imageView.getContext()).load(resId).asGif().placeholder(placeholder).error(error).into(imageView);
    }

    /** 圆形裁剪，可带边框 */
    private static class CircleTransform extends BitmapTransformation {
        /**
         * Stroke width in pixels. A value of 0 or less draws no border.
         */
        private final float borderWidth;
        private final int borderColor;

        CircleTransform(Context context, float borderWidth, int borderColor) {
            super(context);
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        /**
         * Crops the centered square of the shorter side and paints it as a disc. For example,
         * 200x100 gives size 100, x 50 and y 0. The result is always size by size, and outWidth
         * and outHeight are not used.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // A pooled bitmap of the same size and config is reused when there is one. Otherwise a
            // new one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader maps squared's pixels onto canvas coordinates one to one, so the
            // circle shows the disc inscribed in the square.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(borderWidth);
                border.setColor(borderColor);
                // The stroke is centered on the path, so radius r - borderWidth/2 keeps the whole
                // border inside the bitmap. For example, size 100 and width 4 draw at radius 48,
                // covering radii 46 to 50.
                canvas.drawCircle(r, r, r - borderWidth / 2, border);
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as the cache key. It includes the border values, so results with
            // different borders are never mixed up.
            return "circle:" + borderWidth + ":" + borderColor;
        }
    }
}
