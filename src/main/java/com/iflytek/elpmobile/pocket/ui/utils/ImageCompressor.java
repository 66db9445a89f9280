/*
 * Shrinks an image before upload through a small builder. with keeps the application context, load
 * and setCompressLevel set the state, and compress decodes the file twice: first for its bounds
 * only, then with a power-of-two sample size. It then writes the result into the cache directory.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：按压缩级别缩小尺寸（级别n时长边不超过2400/n像素），再以JPEG质量80写入缓存目录
 */
public class ImageCompressor {

    private final Context context;
    private File source;
    /**
     * Defaults to 1; setCompressLevel raises anything below 1 to 1, which also keeps the division
     * in compress from dividing by zero.
     */
    private int level = 1;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        // Keeps only the application context, so holding the compressor does not hold an activity.
        return new ImageCompressor(context.getApplicationContext());
    }

    public ImageCompressor load(File source) {
        this.source = source;
        return this;
    }

    public ImageCompressor setCompressLevel(int level) {
        this.level = Math.max(1, level);
        return this;
    }

    /** 压缩后的文件，原图无法读取时为null */
    public File compress() {
        if (source == null || !source.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the dimensions; for a non-image file they stay -1, so the loop below leaves
        // sample at 1 and the full decode returns null.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int maxSide = 2400 / level;
        int sample = 1;
        // Doubles sample until the long side fits; e.g. level 2 gives maxSide 1200, and a
        // 4000-pixel side gives 4000 and 2000, both too large, then 1000, so sample ends at 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // The same source name always maps to the same cache file, so a later call overwrites it.
        File out = new File(context.getCacheDir(), "compressed_" + source.getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            return null;
        } finally {
            // The bitmap is recycled on both the success and the failure path once it has been
            // decoded.
            bitmap.recycle();
        }
        return out;
    }
}
