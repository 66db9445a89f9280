/*
 * A FrameLayout that owns a SurfaceView and the camera shown on it, opening the camera when the
 * surface is created and closing it when the surface is destroyed, all through CameraManager.
 * setOutRect must be called to create the SurfaceView; until then no surface callbacks arrive and
 * mCamera stays null. Touches and SensorController focus requests start autofocus, with touch
 * points mapped into the camera's -1000..1000 focus space. takePic captures a JPEG, writes it to
 * disk, sets its EXIF orientation, asks the media scanner to index it, and reports the result
 * through OnPicTakeListener, while isTaking keeps one capture at a time.
 */
package com.fenbevel.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：自定义摄像头预览视图
 * <p>
 * 1.生命周期管理
 * 2.相机拍照方法调用
 * 3.相机拍照生命周期的监听
 */

public class CameraPreview extends FrameLayout implements Camera.AutoFocusCallback, SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private SensorController mSensorController;
    private Rect mOutRect;
    /**
     * Observers get onResume when the surface is created or changed and onDestroy when it is
     * destroyed. They hold mSensorController only while the view is attached.
     */
    private List<CameraPreviewLifeCycle> observers;
    //拍照监听器
    private OnPicTakeListener mPicTakeListener;
    /**
     * Set by takePic and cleared on every path of its picture callback, which runs on a different
     * call than the one that set it.
     */
    private volatile boolean isTaking;

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observers = new ArrayList<>();
        init();
    }

    /**
     * Stores the size later passed to initCamera. The SurfaceView is created only on the first
     * call, so later calls only change the rectangle used the next time the surface is created.
     */
    public void setOutRect(Rect outRect) {

        this.mOutRect = outRect;
        //创建SurfaceView
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(getContext());
            addView(mSurfaceView);
            //获取SurfaceHolder并添加状态监听
            mHolder = mSurfaceView.getHolder();
            mHolder.addCallback(this);
            // Needed for camera preview on old Android versions; newer versions set the type
            // automatically.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        // Shared instance, so every preview registers its listener on the same controller.
        mSensorController = SensorController.getInstance(getContext());
        mSensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {

                // Sensor callbacks can arrive before the surface has opened the camera or after
                // closeCamera, so focus is requested only while the camera is open.
                if (mCamera != null && !CameraManager.isClosed) {
                    mCamera.autoFocus(CameraPreview.this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //系统相机触摸到屏幕某一点即进行聚焦
        if (!CameraManager.isClosed) {

            focusOnTouch((int) event.getX(), (int) event.getY());
        }
        // Returning false means later events of the gesture are not delivered here, so focusing
        // happens on the initial touch.
        return false;
    }

    /**
     * 手指聚焦
     */
    @SuppressWarnings("deprecation")
    private void focusOnTouch(int x, int y) {
        //需要聚焦的矩形范围
        Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);

        //-1000~1000、这是摄像头可聚焦的范围、不同的手机这个值可能不一样
        int left = rect.left * 2000 / this.getWidth() - 1000;
        // Each edge maps linearly from view pixels to -1000..1000, with integer division
        // truncating. On a 1080-wide view, a touch at x=540 gives left 440*2000/1080-1000 = -186
        // and right 640*2000/1080-1000 = 185.
        int top = rect.top * 2000 / this.getHeight() - 1000;
        int right = rect.right * 2000 / this.getWidth() - 1000;
        int bottom = rect.bottom * 2000 / this.getHeight() - 1000;

        //如果超过了-1000到1000,则改为-1000，1000
        left = left < -1000 ? -1000 : left;
        // Only the outer sides are clamped. For a touch inside the view, left and top can fall
        // below -1000 and right and bottom can exceed 1000, but the opposite sides stay in range.
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;

        focusOnRect(new Rect(left, top, right, bottom));
    }

    /**
     * 相机可聚焦的矩形
     */
    @SuppressWarnings("deprecation")
    private void focusOnRect(Rect rect) {
        if (mCamera != null && !CameraManager.isClosed) {
            Camera.Parameters parameters = mCamera.getParameters();
            Log.e(TAG, "parameters.getMaxNumFocusAreas() : " + parameters.getMaxNumFocusAreas());
            // Focus areas are set only when the camera supports at least one; otherwise autofocus
            // still runs on the camera's own area.
            if (parameters.getMaxNumFocusAreas() > 0) {
                //针对触屏聚焦
                List<Camera.Area> focusAreas = new ArrayList<>();
                // 1000 is the highest weight a Camera.Area accepts.
                focusAreas.add(new Camera.Area(rect, 1000));
                parameters.setFocusAreas(focusAreas);
            }

            // Cancels any running focus before the new area is applied and a new focus run starts.
            mCamera.cancelAutoFocus();
            mCamera.setParameters(parameters);
            mCamera.autoFocus(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Log.e(TAG, "surfaceCreated");
        try {
            //初始化相机,启动预览
            mCamera = CameraManager.initCamera(getContext(), mOutRect);
            mCamera.setPreviewDisplay(holder);
            // Starts the preview because initCamera has just cleared isClosed.
            CameraManager.openCamera(mCamera);

            // Observers are resumed only when the whole setup above succeeded.
            for (CameraPreviewLifeCycle watcher : observers) {
                watcher.onResume();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (CameraException exception) {
            ThrowableExtension.printStackTrace(exception);
            // The toast is shown only when no back-facing camera is found.
            ToastHelper.showCommonToast(getContext(), "相机不可用");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged");
        // Returns early when the holder has no surface yet, since there is nothing to focus on.
        if (mHolder.getSurface() == null) {
            return;
        }

        // With no observers, the view runs autofocus itself; otherwise each observer's onResume is
        // called again.
        if (CommonUtils.isEmpty(observers)) {

            //自动聚焦
            if (mCamera != null && !CameraManager.isClosed) {
                mCamera.autoFocus(this);
            }
        } else {

            for (CameraPreviewLifeCycle watcher : observers) {

                watcher.onResume();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Log.e(TAG, "surfaceDestroyed");
        // closeCamera sets isClosed, which stops later focus requests and preview restarts.
        if (mCamera != null && holder != null) {
            CameraManager.closeCamera(mCamera);
        }

        // Observers are notified even when no camera was opened.
        for (CameraPreviewLifeCycle watcher : observers) {

            watcher.onDestroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Attaching happens before the surface is created, so the sensor controller is already
        // registered when surfaceCreated resumes observers.
        observers.add(mSensorController);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        observers.remove(mSensorController);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The focus result is only logged; nothing waits for it.
        Log.e(TAG, "onAutoFocus: " + success);
    }

    public void setPicTakeListener(OnPicTakeListener picTakeListener) {

        this.mPicTakeListener = picTakeListener;
    }

    void takePic(final String dirPath, final String fileName) {

        // Calls made while a capture is in progress are dropped.
        if (!isTaking) {

            isTaking = true;
            try {
            // Null shutter and raw callbacks mean only the JPEG callback runs.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    //开启预览
                    CameraManager.openCamera(camera);
                    //保存拍照结果
                    if (data == null || data.length == 0) {

                        if (mPicTakeListener != null) {
                            mPicTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
                        }
                        //修改拍照结束标志位
                        isTaking = false;
                    } else if (!SdCardUtil.canWriteData(data.length)) {

                        // Free space is checked against the JPEG byte count before any file is
                        // created.
                        if (mPicTakeListener != null) {

                            mPicTakeListener.onPicTake(false, "存储空间不足，清理内存之后请重试哦");
                        }
                        //修改拍照结束标志位
                        isTaking = false;
                    } else {

                        FileOutputStream outputStream = null;
                        try {

                            String fileName_c = fileName;
                            // The path is dirPath/fileName.jpg; FileOutputStream replaces any
                            // existing file of that name.
                            String filPath = dirPath + File.separator + fileName_c + ".jpg";
                            File destDir = new File(dirPath);
                            if (!destDir.exists()) {
                                //不存在，则新建图片保存文件夹
                                destDir.mkdirs();
                            }
                            outputStream = new FileOutputStream(filPath);
                            outputStream.write(data);
                            outputStream.close();

                            File imgFile = new File(filPath);
                            //图片生成失败
                            if (imgFile.exists() && imgFile.length() == 0 && mPicTakeListener != null) {

                                // A zero-length file counts as a failure only when a listener is
                                // set. Returning here still runs finally, so isTaking is cleared.
                                mPicTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
                                return;
                            }

                            // The EXIF tag is written after the stream is closed, because
                            // ExifInterface reopens the file by path.
                            setPictureDegreeZero(filPath); //将图片的角度处理为正对着手机头部
                            //通知系统相册刷新
                            CameraPreview.this.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + filPath)));

                            //回调监听
                            if (mPicTakeListener != null) {

                                // On success msg carries the file path; the failure paths carry a
                                // user-facing message instead.
                                mPicTakeListener.onPicTake(true, filPath);
                            }
                        } catch (Exception e) {

                            // Any exception, including a failed directory creation or write, ends
                            // here with the generic failure message.
                            if (mPicTakeListener != null) {

                                mPicTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
                            }
                        } finally {
                            if (outputStream != null) { try { outputStream.close(); } catch (IOException ignored) { } }
                            //修改拍照结束标志位
                            isTaking = false;
                        }
                    }
                }
            });
            } catch (RuntimeException e) {
                isTaking = false;
                throw e;
            }
        }
    }

    /**
     * 设置 图片的旋转角度
     */
    private void setPictureDegreeZero(String path) {

        try {

            // Reads the EXIF data already in the saved JPEG.
            ExifInterface exifInterface = new ExifInterface(path);

            WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Uses the display rotation at save time, not at the moment of capture.
            int rotation = mWindowManager.getDefaultDisplay().getRotation();
            Log.e(TAG, "setPictureDegreeZero: " + rotation);
            switch (rotation) {

                case Surface.ROTATION_0:
                    //手机竖向
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
                    break;
                case Surface.ROTATION_90:
                    //手机右横向
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                    break;
                case Surface.ROTATION_180:
                    //竖向翻转
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "8");
                    break;
                case Surface.ROTATION_270:
                    //手机左横向
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
                    break;
                // getRotation returns only the four ROTATION values, and this branch writes the
                // same value as ROTATION_90.
                default:

                    //手机右横向
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                    break;
            }

            // Rewrites the file with the new tag. Failures are caught, so the save is still
            // reported as a success.
            exifInterface.saveAttributes();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    void setFlashMode(String flashMode) {

        Camera.Parameters parameters = mCamera.getParameters();
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // Null when the camera reports no supported flash modes.
        if (null == supportedFlashModes) {
            return;
        }

        try {
            // Unsupported modes are ignored, and any exception from setParameters is swallowed.
            if (supportedFlashModes.contains(flashMode)) {
                //设置闪光灯模式
                parameters.setFlashMode(flashMode);
                mCamera.setParameters(parameters);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 拍照完成监听回调接口
     */
    public interface OnPicTakeListener {

        /**
         * success true means msg is the saved file path; false means msg is a message for the
         * user.
         */
        void onPicTake(boolean success, String msg);
    }
}
