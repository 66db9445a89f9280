/*
 * Stand-in for the answer-sheet SDK (com.iflytek.zxuesdk, native crop of answer regions). It cuts
 * the region given in "Fill_Gap_Info" (left, top, right, bottom in reference-sheet pixels) out of
 * "CorrectedAspImage" and writes it as JPEG to "CropImagePath".
 */
package com.iflytek.zxuesdk;

import android.graphics.Bitmap;

import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.callback.interfaces.CropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SDKWrapper {

    public static final int RESULT_OK = 0;
    public static final int RESULT_BAD_PARAMS = 1;
    public static final int RESULT_IO_ERROR = 2;

    public void CropFillBlank(HashMap<String, Object> params, CropCallback callback) {
        callback.onResult(crop(params));
    }

    public void CropComposition(HashMap<String, Object> params, CropCallback callback) {
        callback.onResult(crop(params));
    }

    private int crop(HashMap<String, Object> params) {
        Object image = params.get("CorrectedAspImage");
        Object path = params.get("CropImagePath");
        Object gap = params.get("Fill_Gap_Info");
        if (!(image instanceof ASPImage) || !(path instanceof String) || !(gap instanceof int[])
                || ((int[]) gap).length < 4 || ((ASPImage) image).getBitmap() == null) {
            return RESULT_BAD_PARAMS;
        }
        ASPImage asp = (ASPImage) image;
        Bitmap source = asp.getBitmap();
        int[] rect = (int[]) gap;
        float sx = source.getWidth() / asp.getReferenceWidth();
        float sy = source.getHeight() / asp.getReferenceHeight();
        int left = clamp(Math.round(rect[0] * sx), source.getWidth());
        int top = clamp(Math.round(rect[1] * sy), source.getHeight());
        int right = clamp(Math.round(rect[2] * sx), source.getWidth());
        int bottom = clamp(Math.round(rect[3] * sy), source.getHeight());
        if (right <= left || bottom <= top) {
            return RESULT_BAD_PARAMS;
        }
        Bitmap region = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        File file = new File((String) path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            region.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return RESULT_OK;
        } catch (IOException e) {
            return RESULT_IO_ERROR;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }
}
