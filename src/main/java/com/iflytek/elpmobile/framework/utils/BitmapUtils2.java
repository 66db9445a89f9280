/*
 * Reads, decodes, rotates and scales Bitmaps, and unpacks inline base64 pictures. loadBitmap first
 * reads only the picture's bounds through getBitmapOptions, then picks a power-of-two sample with
 * calculateInSampleSize against OSUtils' screen size, then decodes with decodeSampledBitmap. The
 * result of readPictureDegree can be passed to rotateBitmap to turn a camera photo upright.
 * isEncodedImage tests a data address before decodeImage writes its bytes into the app's temp
 * folder.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, scaling and turning pictures.
 */
public class BitmapUtils2 {

    /**
     * isEncodedImage also requires ";base64," somewhere after this prefix.
     */
    private static final String DATA_IMAGE = "data:image/";

    /** The picture's size only (outWidth, outHeight), without decoding it. */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode returns no Bitmap and only fills outWidth and
        // outHeight. On a decode error outWidth is -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** The power of two by which to shrink the picture so that it still covers width x height. */
    public static int calculateInSampleSize(String path, int width, int height) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int sample = 1;
        // Doubles the sample only while the next halving still covers both sides. For example,
        // 4000x3000 against 1000x700 goes to 2 (2000x1500), then 4 (1000x750), and stops before 8
        // because 500 < 1000. An unreadable file (-1 sizes) stops at once and gives 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeSampledBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample of n decodes 1/n of each side; the decoder rounds other values down to a power
        // of two.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture at path, shrunk to the screen. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        // BitmapFactory takes plain paths, not addresses, so the scheme prefix is removed.
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        // The file is opened twice, once for its bounds and once to decode. A missing file gives
        // null from the decode.
        return decodeSampledBitmap(path, calculateInSampleSize(path, OSUtils.getScreenWidth(), OSUtils.getScreenHeight()));
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** The rotation (0, 90, 180, 270) the camera wrote into the picture. */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag reads as NORMAL and so gives 0. Mirrored orientations also
            // fall to the default.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that can't be opened is treated as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // For null or 0 the same Bitmap object comes back, not a copy. Any other angle creates a
        // new Bitmap and leaves the original to the caller.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result is sized to the turned bounds, so 90 degrees turns 400x300 into 300x400.
        // filter=true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The factors multiply each side: 0.5f, 0.5f turns 800x600 into 400x300.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A picture given inline as "data:image/...;base64,...". */
    public static boolean isEncodedImage(String url) {
        return url != null && url.startsWith(DATA_IMAGE) && url.contains(";base64,");
    }

    /** Writes an inline picture to a temporary file; null when it does not decode. */
    public static File decodeImage(String url) {
        try {
            // Everything after the first ";base64," is decoded. Malformed base64 throws
            // IllegalArgumentException, which is caught below and gives null.
            byte[] bytes = Base64.decode(url.substring(url.indexOf(";base64,") + ";base64,".length()), Base64.DEFAULT);
            // The name comes from the current time, and the extension is .png whatever image type
            // the address names.
            File file = new File(AppInfo.getAppTempPath(), "share_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even when the write fails; that IOException
            // still reaches the outer catch.
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
