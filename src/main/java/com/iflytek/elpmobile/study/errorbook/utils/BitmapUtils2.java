/*
 * Decodes images from a file path or an InputStream into downscaled, optionally rotated bitmaps,
 * saves bitmaps as JPEG files, and turns a Uri into a filesystem path. decodeFile reads the EXIF
 * rotation through getExifRotation, opens the file and passes the stream to decodeStream.
 * decodeStream buffers the whole stream with readStreamBytes, decodes the bounds only, picks a
 * power-of-two sample size with calculateInSampleSize, decodes the pixels, then applies rotation
 * and a final exact scale through one matrix. Each public method catches its own failures and
 * reports them by returning null, 0 or false rather than throwing.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils2 {

    /**
     * 根据目标大小计算图片缩放比率
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  宽
     * @param reqHeight 高
     * @return 缩放比率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        // When neither side exceeds the target the size stays 1. Otherwise it keeps doubling while
        // half of each side, divided by it, still exceeds the target on both sides, so the decoded
        // image is never smaller than requested. Example: 4000x3000 with target 1333x1000 gives
        // halves 2000x1500; both exceed at 1, so it becomes 2; 1500/2=750 is not above 1000, so
        // the result is 2 and the image decodes at 2000x1500.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            inSampleSize = 1;
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize = inSampleSize * 2;
            }

        }
        return inSampleSize;
    }

    /**
     * 根据exif信息，找到旋转角度
     *
     * @param filePath 文件的绝对路径
     * @return 旋转的角度
     */
    public static int getExifRotation(String filePath) {
        // Stays 0 for a null path, on an IOException, and for any orientation value other than the
        // three plain rotations, such as mirrored ones.
        int rotation = 0;
        if (filePath != null) {
            try {
                final ExifInterface exifInterface = new ExifInterface(filePath);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        rotation = 0;
                        break;
                }
            } catch (IOException e) {
                // On a read failure the exception goes to ThrowableExtension.printStackTrace and 0 is
                // returned, so callers decode without rotating.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return rotation;
    }

    /**
     * 根据文件路径生成缩放的bitmap
     */
    public static Bitmap decodeFile(String path, int maxSideSize, boolean adjustOrientation) {
        Bitmap bitmap = null;
        try {
            int rotation = 0;
            int side = maxSideSize;

            // With adjustOrientation false the EXIF data is never read and rotation stays 0.
            if (adjustOrientation) {
                rotation = getExifRotation(path);
            }
            // The stream is passed with isClose true, so decodeStream closes it. Any failure,
            // including a missing file, is caught below and null is returned.
            FileInputStream fis = new FileInputStream(new File(path));
            bitmap = decodeStream(fis, side, rotation, true);
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return bitmap;
    }

    /**
     * 根据文件流生成缩放的bitmap
     */
    public static Bitmap decodeStream(InputStream inputStream, int maxSideSize, int rotation, boolean isClose) {
        Bitmap bitmap = null;
        if (inputStream == null) {
            return null;
        }
        // The bytes are kept because the data is decoded twice, once for bounds and once for
        // pixels, and the stream can only be read once.
        try {
            byte[] bytes = readStreamBytes(inputStream);
            if (bytes == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Get bitmap width/height without really allocate it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int curWidth = options.outWidth;
            int curHeight = options.outHeight;
            // The shorter side gets maxSideSize, the longer side keeps the aspect ratio
            if (curWidth > curHeight) {
                // Example: a 4000x3000 image with maxSideSize 1000 gets a target of
                // (int)(1000*4000/3000)=1333 by 1000, which calculateInSampleSize turns into a
                // sample size of 2.
                curWidth = (int) (maxSideSize * (options.outWidth * 1.0f / options.outHeight));
                curHeight = maxSideSize;
            } else {
                curHeight = (int) (maxSideSize * (options.outHeight * 1.0f / options.outWidth));
                curWidth = maxSideSize;
            }
            options.inSampleSize = calculateInSampleSize(options, curWidth, curHeight);
            // Now, allocate the bitmap pixel data.
            options.inJustDecodeBounds = false;

            // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888, so any
            // transparency in the source is lost.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Allow bitmap transient memory usage.
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            // to take downsample value into the account above compute the ratios
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

            Matrix matrix = null;
            // Rotation and scaling share one matrix so createBitmap runs at most once; when
            // neither is needed the decoded bitmap is returned unchanged.
            if (rotation != 0) {
                if (null == matrix) {
                    matrix = new Matrix();
                }
                matrix.postRotate(rotation);
            }
            if (size > maxSideSize) {
                if (matrix == null) {
                    matrix = new Matrix();
                }
                float s = maxSideSize * 1f / size;
                matrix.postScale(s, s);
            }
            if (null != matrix) {
                // The filter flag smooths pixels while scaling, and the transformed copy replaces
                // bitmap as the result.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            // Runs in finally, so when isClose is true the stream is closed after both successful
            // and failed decodes.
            if (isClose) {
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return bitmap;
    }

    public static byte[] readStreamBytes(InputStream inputStream) {
        byte[] bytes = null;
        try {
            if (inputStream != null) {
                // The stream is read in chunks until its end; any
                // exception leaves bytes null, which decodeStream treats as no image.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                bytes = outputStream.toByteArray();
            }
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return bytes;
    }

    /**
     * Returns true only after a new file was created and the JPEG, at quality 100, was written and
     * the stream closed; a null bitmap or path returns false at once.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        boolean flag = false;
        try {
            File file = new File(path);
            File pFile = file.getParentFile();
            if (pFile != null && !pFile.exists()) {
                pFile.mkdirs();
            }
            // If an existing file cannot be deleted nothing is written, an error is logged and
            // false is returned.
            boolean isDelete = true;
            if (file.exists()) {
                isDelete = file.delete();
            }
            if (isDelete) {
                // If createNewFile returns false, nothing is written and flag stays false.
                if (file.createNewFile()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                        bufferedOutputStream.flush();
                    } finally {
                        bufferedOutputStream.close();
                    }
                    flag = true;
                }
            } else {
                Log.e("devlog", "删除头像临时文件失败");
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return flag;
    }

    /**
     * Scheme-less and file Uris return their path directly. Content Uris query the MediaStore DATA
     * column and take the first row. Other schemes, an empty cursor or a missing column give null,
     * and so does a null uri. The context is only used for content Uris.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String ret = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                ret = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                ret = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (index > -1) {
                            ret = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return ret;
    }
}
