/*
 * Callback type through which a photo flow hands back the resulting file path.
 */
package com.iflytek.elpmobile.correcting.utils;

/**
 * 拍照（或选图、裁剪）完成后把图片路径交回调用方
 */
public class ImageResultListener {

    public interface ResultCallback {
        void onResult(String path);
    }
}
