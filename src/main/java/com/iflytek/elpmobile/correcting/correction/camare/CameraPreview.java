/*
 * Shows the back camera's live image on a SurfaceView: the camera is opened when the surface is
 * created, preview starts and the owner is told once the surface has a size, and the camera is
 * released when the surface goes away. Photo, auto-focus and torch requests all act on the one
 * camera field. While that field is null they do nothing, or report a null picture. It is null
 * before the surface exists, after the surface is destroyed, or when opening failed. Focus
 * progress is mirrored on an optional FocusView.
 */
package com.iflytek.elpmobile.correcting.correction.camare;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览：表面就绪后打开后置相机开始预览，可拍照、自动对焦、开关闪光灯
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    public interface PictureCallback {
        void onPictureTaken(byte[] bytes);
    }

    public interface SurfaceCallback {
        void onSurfaceReady(SurfaceHolder surfaceHolder);
    }

    /**
     * Null until surfaceCreated succeeds, and null again after close; every method checks it
     * before touching the camera.
     */
    private Camera camera;
    private FocusView focusView;
    private PictureCallback pictureCallback;
    private SurfaceCallback surfaceCallback;
    /**
     * True from an autoFocus request until its callback runs, so a second tap cannot start an
     * overlapping focus.
     */
    private boolean focusing;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here lets the holder drive the camera lifecycle through the three surface
        // callbacks below.
        getHolder().addCallback(this);
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setPictureCallback(PictureCallback callback) {
        this.pictureCallback = callback;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open throws a RuntimeException when the camera is busy or unavailable. Any camera
        // that did open is released here, so the device is not left locked.
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open camera failed: " + e);
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs on every surface change. The display was already bound in surfaceCreated, so the
        // preview has a target, and the owner is notified only after preview has started.
        startPreview();
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceReady(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        close();
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void takePicture() {
        // Without a camera the request is answered with null rather than dropped, so the caller
        // always hears back.
        if (camera == null) {
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(null);
            }
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(data);
                }
            }
        });
    }

    public void autoFocus() {
        // Skips when there is no camera or when a focus is already in flight.
        if (camera == null || focusing) {
            return;
        }
        focusing = true;
        if (focusView != null) {
            focusView.startFocus();
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    focusing = false;
                    if (focusView != null) {
                        focusView.finishFocus(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            // A request that throws never reaches its callback, so the flag is reset here;
            // otherwise every later tap would be ignored.
            focusing = false;
        }
    }

    public void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Torch keeps the light on continuously during preview. A mode the device does not list is
     * skipped silently, and a null list means the device has no flash.
     */
    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void close() {
        if (camera != null) {
            // Preview is stopped before release. After this, every method is a no-op until a new
            // surface is created.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
