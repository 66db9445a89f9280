/*
 * Wraps one back camera for answer-sheet capture. openDriver must run first and attaches the
 * preview to a surface. startPreview and stopPreview keep a previewing flag in step with the
 * camera, and frame requests depend on that flag. A requested preview frame is converted from NV21
 * to JPEG in the camera callback and sent to a handler as the message object. closeDriver stops
 * preview and releases the camera.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 答题卡拍照用的相机：打开、预览、取一帧预览图（转为 JPEG）和拍照
 */
public final class CameraManager {

    private Camera camera;
    /**
     * True while startPreview has run with no later stop or picture; frame requests fail while it
     * is false.
     */
    private boolean previewing;

    /** 打开后置相机并把预览接到 holder 上；打不开时抛出 IOException */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so only the preview display is rebound.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera == null) {
            // Calling this before openDriver throws, unlike the other methods, which tolerate a
            // closed camera.
            throw new IllegalStateException("camera not opened");
        }
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot request, so no frame callback arrives after preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 取下一帧预览图，转成 JPEG 后以 decodeWhat 发给 handler；相机未在预览时以 failWhat 通知 */
    public void requestPreviewFrame(final Handler handler, final int decodeWhat, final int failWhat) {
        if (camera == null || !previewing) {
            // The handler still gets a message, so a caller waiting on either outcome is answered.
            Message.obtain(handler, failWhat, null).sendToTarget();
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                // A frame that cannot be converted reaches the handler as a decodeWhat message
                // with a null object.
                byte[] jpeg = toJpeg(data, c);
                Message.obtain(handler, decodeWhat, jpeg).sendToTarget();
            }
        });
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera == null) {
            // The callback learns of the missing camera through a null image and a null camera.
            callback.onPictureTaken(null, null);
            return;
        }
        camera.takePicture(null, null, callback);
        // 拍照后预览停止，重新开始预览由调用方发起
        previewing = false;
    }

    private static byte[] toJpeg(byte[] nv21, Camera c) {
        if (nv21 == null || c == null) {
            return null;
        }
        Camera.Size size = c.getParameters().getPreviewSize();
        // NV21 needs width * height * 3 / 2 bytes, for example 460800 for 640x480. A shorter
        // buffer is rejected instead of being compressed.
        if (size == null || nv21.length < size.width * size.height * 3 / 2) {
            return null;
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is encoded at JPEG quality 90.
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
        return out.toByteArray();
    }
}
