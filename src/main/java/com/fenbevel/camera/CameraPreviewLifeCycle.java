package com.fenbevel.camera;

/** Told by CameraPreview when its camera starts previewing and when it is released. */
public interface CameraPreviewLifeCycle {

    void onResume();

    void onDestroy();
}
