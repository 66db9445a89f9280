/*
 * Shows a full-screen camera preview and returns one photo path to whichever activity or fragment
 * started it. Either startForResult overload stores the caller's result key in the intent, and
 * onCreate reads it back before any picture can be taken. The shutter asks CameraManager to write
 * the picture into the take_pics folder. The result arrives later and asynchronously through
 * onPicTake, which wraps the path in a list, sets RESULT_OK and finishes. The flash switch keeps
 * flashOn and the icon's selected state in step with the last mode CameraManager actually
 * accepted.
 */
package com.fenbevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import android.support.v4.app.Fragment;

import com.fenbevel.camera.CameraManager;
import com.fenbevel.camera.CameraPreview;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The camera screen: a full-screen preview with a shutter, a flash switch and a back button.
 * The picture is written under the app's take_pics folder and handed back as a one-item
 * ArrayList of paths under the key the caller chose.
 */
public class AnotherTakePhotoActivity extends Activity implements View.OnClickListener, CameraPreview.OnPicTakeListener {

    /**
     * Intent extra that carries the caller's chosen key from startForResult to onCreate.
     */
    public static final String EXTRA_RESULT_KEY = "result_key";
    /**
     * Subfolder name passed to FileUtil.getExternalFilesDir as the place where pictures are
     * written.
     */
    private static final String DIR_TAKE_PICS = "take_pics";

    private CameraPreview cameraPreview;
    private ImageView flashView;
    private String resultKey;
    /**
     * The flash mode last applied successfully. It is toggled back if applying the new mode
     * throws.
     */
    private boolean flashOn;

    public static void startForResult(Activity activity, String resultKey, int requestCode) {
        Intent intent = new Intent(activity, AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_RESULT_KEY, resultKey);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The intent is built from the fragment's host activity, but the request is started through
     * the fragment, so the result reaches the fragment.
     */
    public static void startForResult(Fragment fragment, String resultKey, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AnotherTakePhotoActivity.class);
        intent.putExtra(EXTRA_RESULT_KEY, resultKey);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fenbevel_activity_take_photo);
        // The same key is used later in onPicTake to name the result extra.
        resultKey = getIntent().getStringExtra(EXTRA_RESULT_KEY);
        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        flashView = (ImageView) findViewById(R.id.iv_flash);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_take).setOnClickListener(this);
        flashView.setOnClickListener(this);
        cameraPreview.setPicTakeListener(this);
        // Bounds the preview to the whole screen in pixels; on a 1080×1920 display this is Rect(0,
        // 0, 1080, 1920).
        cameraPreview.setOutRect(new Rect(0, 0, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.iv_take) {
            // Checks the shared static flag first, so no capture is tried while CameraManager
            // reports the camera closed.
            if (CameraManager.isClosed) {
                ToastHelper.showCommonToast(this, "相机不可用");
                return;
            }
            try {
                File dir = FileUtil.getExternalFilesDir(this, DIR_TAKE_PICS);
                // The file name is "IMG_" plus the millisecond clock. Success or failure is
                // reported later through onPicTake, not by this call.
                CameraManager.takePic(cameraPreview, dir.getAbsolutePath(), "IMG_" + System.currentTimeMillis());
            } catch (RuntimeException e) {
                ToastHelper.showCommonToast(this, "相机不可用");
            }
        } else if (id == R.id.iv_flash) {
            // The state is flipped before it is applied, so a failure must flip it back.
            flashOn = !flashOn;
            try {
                CameraManager.setFlashMode(cameraPreview, flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            } catch (RuntimeException ignored) {
                // no camera open
                flashOn = !flashOn;
            }
            // Runs after any rollback, so the icon always shows the mode that is actually set.
            flashView.setSelected(flashOn);
        }
    }

    @Override
    public void onPicTake(boolean success, String msg) {
        // On failure msg is the text shown to the user; on success it is the saved picture path.
        if (!success) {
            ToastHelper.showCommonToast(this, msg);
            return;
        }
        // The caller always receives a list holding exactly one path.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(msg);
        Intent data = new Intent();
        data.putStringArrayListExtra(resultKey, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
