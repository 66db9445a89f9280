/*
 * Decodes the app's drawable resources as RGB_565 Bitmaps for image views and view backgrounds,
 * and renders a view into a Bitmap. displayDefault and loadBackground both go through loadBitmap.
 * When the decode yields null, they fall back to the framework's own resource loading.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's own pictures (resources), decoded with less memory, and pictures of views.
 */
public class DefaultImageLoader {

    /** A resource picture decoded as RGB_565. */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static void displayDefault(Context context, ImageView view, int resId) {
        Bitmap bitmap = loadBitmap(context, resId);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // decodeResource gives null for drawables that aren't bitmaps, such as XML drawables,
            // which setImageResource can still show.
            view.setImageResource(resId);
        }
    }

    public static void loadBackground(Context context, View view, int resId) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(context, resId);
        if (bitmap != null) {
            // View.setBackground needs API level 16.
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /** What the view shows now, as a picture. */
    public static Bitmap captureView(View view) {
        // A view not yet laid out measures 0, and createBitmap rejects a size of 0, so at least
        // 1x1 is used.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Draws synchronously on the calling thread. Because RGB_565 has no alpha, transparent
        // parts cannot stay transparent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
