/*
 * Static helpers that open the default camera, fit its preview and picture sizes to the screen or
 * to a given rectangle, turn its display to match the screen, and release it again. initCamera
 * checks for camera hardware, opens the camera and runs updateParams. updateParams picks sizes
 * through findBestPreviewSizeValue and getBestPictureSize, sets the orientation, then writes the
 * parameters back in one setParameters call. The volatile flag isClosed is cleared by initCamera
 * and set by closeCamera, and openCamera and the preview view check it before touching the camera.
 * takePic and setFlashMode only forward to the CameraPreview that holds the camera.
 */
package com.fenbevel.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

/**
 * 功能：相机管理类
 */
public class CameraManager {
    /*相机是否已关闭*/
    public static volatile boolean isClosed;

    /**
     * 初始化相机
     */
    static Camera initCamera(Context context) throws CameraException {
        // A null rect makes updateParams size against the display's real size.
        return initCamera(context, null);
    }

    /**
     * 初始化相机
     */
    @SuppressWarnings("deprecation")
    static Camera initCamera(Context context, Rect rect) throws CameraException {

        // Throws CameraException when the device reports no back-facing camera, the one
        // Camera.open tries.
        boolean hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!hasCamera) {
            throw new CameraException("没有相机硬件可以使用");
        }

        // Camera.open() with no id opens the first back-facing camera.
        Camera camera = Camera.open();
        updateParams(context, camera, rect);
        // Cleared only after the parameters are applied, so a camera closed earlier stays marked
        // closed while setup runs.
        isClosed = false;
        return camera;
    }

    /**
     * 打开相机
     */
    static void openCamera(Camera camera) {

        // Skips the preview restart once closeCamera has run, for example when a picture callback
        // arrives after the surface was destroyed.
        if (!isClosed) {
            camera.startPreview();
        }
    }

    /**
     * 更新相机参数
     * 包括相机预览和图片尺寸的设置
     */
    @SuppressWarnings("deprecation")
    static void updateParams(Context context, Camera camera, Rect rect) {

        //获取屏幕尺寸
        Point outPoint = new Point();
        if (rect == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize includes system decoration areas, so the full panel size is used rather
            // than the app window size.
            windowManager.getDefaultDisplay().getRealSize(outPoint);
        } else {
            outPoint.x = rect.width();
            outPoint.y = rect.height();
        }
        //横屏屏幕的宽小于高，这里处理下，调用预览和图片尺寸适配方法时十分有效
        Point screenPoint = new Point();
        screenPoint.x = outPoint.x;
        screenPoint.y = outPoint.y;

        // Camera sizes are compared landscape, so a portrait 1080x1920 becomes 1920x1080 here.
        // outPoint keeps the original orientation for the fallback below.
        if (outPoint.x < outPoint.y) {
            screenPoint.x = outPoint.y;
            screenPoint.y = outPoint.x;
        }

        //获取系统相机参数对象
        Camera.Parameters parameters = camera.getParameters();

        //设置预览尺寸
        Point previewBestSize = findBestPreviewSizeValue(parameters.getSupportedPreviewSizes(), screenPoint);
        if (null == previewBestSize) {
            // The fallback rounds each dimension down to a multiple of 8 by shifting right and
            // back: 1085 becomes 1080, and 1080 stays 1080.
            previewBestSize = new Point(((outPoint.x >> 3) << 3), ((outPoint.y >> 3) << 3));
        }
        parameters.setPreviewSize(previewBestSize.x, previewBestSize.y);

        //设置图片尺寸
        Camera.Size pictureBestSize = getBestPictureSize(parameters.getSupportedPictureSizes(), screenPoint.x, screenPoint.y);
        parameters.setPictureSize(pictureBestSize.width, pictureBestSize.height);

        //设置图片编码格式为JPG
        parameters.setPictureFormat(PixelFormat.JPEG);
        //解决照相机闪烁的问题
        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);

        //设置摄像头方向
        initOrientation(context, camera);

        //将我们适配好的参数，设置进系统相机中
        camera.setParameters(parameters);
    }

    /**
     * 更新相机参数
     * 包括相机预览和图片尺寸的设置
     */
    @SuppressWarnings("deprecation")
    static void updateParams(Context context, Camera camera) {
        // Passes a null rect, so the display's real size is the target.
        updateParams(context, camera, null);
    }

    /**
     * 找到与屏幕宽高比相近（相差不超过0.2）且面积最大的预览尺寸
     */
    private static Point findBestPreviewSizeValue(List<Camera.Size> sizeList, Point screenResolution) {
        // Keeps the largest-area size whose width/height ratio is within 0.2 of the screen's. For
        // a 1920x1080 screen (1.78), 1280x720 (1.78) qualifies and 1440x1080 (1.33) does not. If
        // no size qualifies, the result is null.
        int maxArea = 0;
        int bestY = 0;
        int bestX = 0;

        for (Camera.Size previewSize : sizeList) {
            int newX = previewSize.width;
            int newY = previewSize.height;
            // Casting to double keeps the fractional part of each ratio; integer division would
            // turn 1.78 into 1.
            if (Math.abs((double) newX / newY - (double) screenResolution.x / screenResolution.y) <= 0.2
                    && newX * newY > maxArea) {
                maxArea = newX * newY;
                bestX = newX;
                bestY = newY;
            }
        }

        return maxArea == 0 ? null : new Point(bestX, bestY);
    }

    /**
     * 获取最适合的照片的尺寸
     * 注：取与目标宽高比相近（相差不超过0.2）且面积最大的尺寸
     *
     * @param sizeList     系统支持的图片尺寸集合
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     */
    private static Camera.Size getBestPictureSize(List<Camera.Size> sizeList, int targetWidth, int targetHeight) {

        //列表为空时直接返回空
        if (CommonUtils.isEmpty(sizeList)) {
            return null;
        }

        // Same ratio rule as the preview search, done in float on the already landscape-ordered
        // target.
        float tagetRatio = (float) targetWidth / (float) targetHeight;
        int bestX = 0;
        Camera.Size bestSize = null;
        for (Camera.Size size : sizeList) {
            float currentRatio = (float) size.width / size.height;
            if (Math.abs(tagetRatio - currentRatio) <= 0.2
                    && (size.height * size.width > bestX)) {
                bestX = size.width * size.height;
                bestSize = size;
            }
        }

        //走到这种情况，就是表示没有与目标宽高比相近的尺寸
        //这种情况就取列表首尾两个尺寸中宽度较大的一个返回
        if (bestSize == null) {
            // Only the first and last entries are compared, so the wider end of the list wins
            // whichever order the sizes are listed in.
            Camera.Size biggestSize = sizeList.get(0);
            Camera.Size smallestSize = sizeList.get(sizeList.size() - 1);
            return biggestSize.width >= smallestSize.width ? biggestSize : smallestSize;
        }

        return bestSize;
    }

    /**
     * 设置摄像头的预览方向
     */
    @SuppressWarnings("deprecation")
    private static void initOrientation(Context context, Camera camera) {
        //旋转摄像头要录制的数据，以保证摄像头预览效果和我们的屏幕现实一直
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the info for camera id 0; its orientation is the angle the sensor image must be
        // turned to appear upright.
        Camera.getCameraInfo(0, info);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int discplayDegrees = 0;
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                discplayDegrees = 0;
                break;
            case Surface.ROTATION_90:
                discplayDegrees = 90;
                break;
            case Surface.ROTATION_180:
                discplayDegrees = 180;
                break;
            case Surface.ROTATION_270:
                discplayDegrees = 270;
                break;
        }
        // Sensor orientation minus display rotation, with +360 keeping the result non-negative.
        // With sensor 90: rotation 90 gives 0, and rotation 270 gives (90-270+360)%360 = 180.
        camera.setDisplayOrientation((info.orientation - discplayDegrees + 360) % 360);
    }

    /**
     * 功能：关闭相机
     */
    static void closeCamera(Camera camera) {
        if (camera != null) {
            // Stops any focus run and the preview before release, after which the Camera object
            // must not be used.
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.release();
        }

        // Set even when camera is null, so later focus and preview calls are blocked either way.
        isClosed = true;
    }

    /**
     * 功能：拍照后对照片进行保存
     */
    public static void takePic(CameraPreview preview, String dirPath, String fileName) {
        // Forwards to the view that owns the open camera.
        preview.takePic(dirPath, fileName);
    }

    public static void setFlashMode(CameraPreview preview, String flashMode) {
        preview.setFlashMode(flashMode);
    }
}
