/*
 * Turns pictures into Bitmaps from file paths and content addresses, finds the file behind a
 * content address, and compresses a Bitmap back to bytes. decodeFile hands the path to
 * BitmapUtils2.loadBitmap, so the picture is subsampled to the screen size; decodeUri decodes at
 * full size.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures from files, content addresses and back to bytes.
 */
public class BitmapUtils {

    /** The picture at path, shrunk to the screen. */
    public static Bitmap decodeFile(Context context, String path) {
        // The context is not used here; the target size comes from OSUtils' screen measures.
        return BitmapUtils2.loadBitmap(path);
    }

    /**
     * A missing address, a failing stream or an undecodable picture gives null rather than an
     * exception.
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The file behind a content (or file) address, or null. */
    public static String getImagePath(Context context, Uri uri) {
        // A file address already holds the path. Any other scheme is looked up through
        // MediaStore's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The cursor is closed in finally even when reading throws. A query with no rows gives
        // null.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Quality runs from 0 to 100 and is ignored by lossless formats such as PNG.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
