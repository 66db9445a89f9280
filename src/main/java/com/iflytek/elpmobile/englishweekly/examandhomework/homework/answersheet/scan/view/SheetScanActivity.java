/*
 * Drives one answer-sheet capture, starting from the answer structure in the intent; the screen
 * closes at once if that structure is unusable. The camera opens when the preview surface exists,
 * and a DecodeHandler is then built to take control messages through send and report back through
 * the CaptureCallback methods. A successful decode pauses scanning, crops every topic area to its
 * own JPEG and uploads them with the sheet id. Each failure on that path shows a message and
 * returns to preview through restart. While the screen is resumed, the accelerometer feeds a tilt
 * warning.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.camera.CameraManager;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode.CaptureCallback;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode.CropTask;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode.DecodeHandler;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ScanModel;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.MarkingRecordActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.zxuesdk.SDKWrapper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照批改：对准答题卡拍照（或自动连续识别），裁出各主观题的作答区域后上传批改
 */
public class SheetScanActivity extends BaseActivity implements SurfaceHolder.Callback, CaptureCallback,
        ScanControlView.ScanActionListener, SensorEventListener, HttpRequest.RequestCallback {

    /**
     * Shared by launch and onCreate, so the structure written by launch is the one parsed.
     */
    private static final String EXTRA_ANSWER_STRUCTURE = "answer_structure";
    private static final String SUBMIT_URL = "http://www.learning-platform.example/apppocket/answer/submit";

    /**
     * Set once in onCreate and non-null from then on, because a null result finishes the screen
     * before any view or camera setup.
     */
    private AnswerSheetModel.AnswerSheetInfo sheetInfo;
    /**
     * Opened in surfaceCreated and closed in releaseCamera, so it may open and close several times
     * over the screen's life.
     */
    private CameraManager cameraManager;
    /**
     * Exists only between a successful surfaceCreated and the next releaseCamera; outside that
     * window send drops every message.
     */
    private DecodeHandler decodeHandler;
    private AnswerSheetFinderView finderView;
    private ScanControlView controlView;
    private View attentionView;
    private SensorManager sensorManager;
    private HttpRequest submitRequest;

    public static void launch(Context context, String answerStructure) {
        Intent intent = new Intent(context, SheetScanActivity.class);
        intent.putExtra(EXTRA_ANSWER_STRUCTURE, answerStructure);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null here means empty, malformed or topicless. onCreate returns before setContentView,
        // so the views, cameraManager and sensorManager stay null, and onDestroy's releaseCamera
        // relies on its null checks.
        sheetInfo = AnswerSheetModel.parse(getIntent().getStringExtra(EXTRA_ANSWER_STRUCTURE));
        if (sheetInfo == null) {
            ToastUtils.showDataError(this);
            finish();
            return;
        }
        setContentView(PocketResources.Layout.activity_pocket_sheet_scan);
        cameraManager = new CameraManager();
        finderView = (AnswerSheetFinderView) findViewById(PocketResources.Id.finder_view);
        attentionView = findViewById(PocketResources.Id.txt_attention);
        // Passing this as listener routes the mode switch, start, stop and shutter actions to the
        // ScanActionListener methods below.
        controlView = new ScanControlView(this, this);
        ((FrameLayout) findViewById(PocketResources.Id.fl_control)).addView(controlView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(PocketResources.Id.img_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SheetScanActivity.this, SheetScanHelpActivity.class));
            }
        });
        ((SurfaceView) findViewById(PocketResources.Id.surface_view)).getHolder().addCallback(this);
        // Assigned last in onCreate, so it is null whenever onCreate returned early.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // Registered on every resume and removed in onPause, so tilt readings stop while
                // the screen is hidden.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        if (sensorManager != null) {
            // Unregistered before super.onPause so no reading reaches finderView after the pause
            // has begun.
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (decodeHandler != null) {
            // Nulling after quit makes the next surfaceCreated build a fresh handler and stops
            // send from posting to a stopped one.
            decodeHandler.quit();
            decodeHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
    }

    private void send(int what, Object obj) {
        if (decodeHandler != null) {
            // The what values are PocketResources.Id message ids; obj carries the mode, a flag or
            // nothing, depending on the message.
            Message.obtain(decodeHandler, what, obj).sendToTarget();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The camera must open before the decode handler exists; on IOException the screen
            // closes and no handler is built.
            cameraManager.openDriver(holder);
        } catch (IOException e) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_camera_open_failure);
            finish();
            return;
        }
        // After releaseCamera this is null again, so a surface recreated after being destroyed
        // gets a new handler bound to the reopened camera.
        if (decodeHandler == null) {
            // The control view's current mode decides whether the handler starts in automatic
            // mode; later switches arrive as change_scan_mode messages.
            decodeHandler = new DecodeHandler(this, "UTF-8", cameraManager, "zxue",
                    controlView.isAutomatic(), sheetInfo, this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    // ScanControlView.ScanActionListener

    @Override
    public void onModeChanged(ScanModel mode) {
        finderView.stopScanLine();
        // The scan line stops on any switch, and scanning resumes only through onStartScan.
        send(PocketResources.Id.change_scan_mode, mode);
    }

    @Override
    public void onStartScan() {
        finderView.startScanLine();
        // Boolean.TRUE is the payload of start_auto_scan; pause_scan in onStopScan and
        // onDecodeSuccess carries none.
        send(PocketResources.Id.start_auto_scan, Boolean.TRUE);
    }

    @Override
    public void onStopScan() {
        finderView.stopScanLine();
        send(PocketResources.Id.pause_scan, null);
    }

    @Override
    public void onTakePicture() {
        // The mode switch stays disabled until restart re-enables it, so the mode cannot change
        // while a shot is being taken or processed.
        controlView.setSwitchEnabled(false);
        send(PocketResources.Id.take_picture, null);
    }

    // CaptureCallback

    @Override
    public void onTakePictureSuccess() {
        mLoadingDialog.showLoading(getString(PocketResources.StringRes.str_pocket_scan_identifying));
    }

    @Override
    public void onTakePictureFailed() {
        ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_scan_failure);
        // A failed shot goes back to preview the same way as a failed decode or upload.
        restart();
    }

    @Override
    public void onDecodeSuccess(AnswerSheetIdentifyResult result) {
        finderView.stopScanLine();
        // Pausing first keeps automatic mode from delivering another result while this one is
        // cropped and uploaded.
        send(PocketResources.Id.pause_scan, null);
        mLoadingDialog.showLoading(getString(PocketResources.StringRes.str_pocket_scan_identifying));
        HashMap<List<Integer>, String> imagePaths = new HashMap<List<Integer>, String>();
        File dir = new File(AppContext.getInstance().getPhotoDir(), "answersheet");
        // Each topic's key names its file; for example, topic numbers [3, 4] give "topic_3_4.jpg"
        // in the answersheet folder under the app's photo directory.
        for (List<Integer> key : result.topicInfos.keySet()) {
            imagePaths.put(key, new File(dir, "topic_" + TextUtils.join("_", key) + ".jpg").getPath());
        }
        // Copied into a final local so the anonymous crop listener can use it after this method
        // returns.
        final String sheetId = result.sheetId;
        // CropTask receives the corrected image, every topic's location and the target path per
        // key, and reports once for the whole batch through onCropFinished.
        new CropTask(new SDKWrapper(), result.correctedImage, result.topicInfos, imagePaths, new CropTask.CropListener() {
            @Override
            public void onCropFinished(boolean isSuccess, HashMap<List<Integer>, String> paths) {
                if (isSuccess) {
                    // The loading dialog stays up here; the request callbacks hide it when the
                    // upload ends.
                    submit(sheetId, paths);
                } else {
                    // A failed crop hides the dialog itself, because no request will follow to
                    // hide it.
                    mLoadingDialog.hideLoading();
                    ToastUtils.showToast(SheetScanActivity.this, PocketResources.StringRes.str_pocket_scan_failure);
                    restart();
                }
            }
        }).cropAll();
    }

    @Override
    public void onDecodeFailure(String message) {
        // Hides the dialog shown by onTakePictureSuccess before returning to preview.
        mLoadingDialog.hideLoading();
        ToastUtils.showToast(this, message);
        restart();
    }

    /**
     * Shared recovery for every failure: the controls return to their start state, the mode switch
     * is usable again and the decoder restarts the preview.
     */
    private void restart() {
        controlView.reset();
        controlView.setSwitchEnabled(true);
        send(PocketResources.Id.restart_preview, null);
    }

    private void submit(String sheetId, HashMap<List<Integer>, String> paths) {
        RequestParams params = new RequestParams();
        params.put("sheetId", sheetId);
        try {
            for (Map.Entry<List<Integer>, String> entry : paths.entrySet()) {
                // Part names use the same join as the file names; for example, key [3, 4] is sent
                // as "topic_3_4". RequestParams.put with a File throws FileNotFoundException when
                // the file does not exist.
                params.put("topic_" + TextUtils.join("_", entry.getKey()), new File(entry.getValue()));
            }
        } catch (FileNotFoundException e) {
            // A missing crop file goes through the same failure path as a network error, with no
            // request and code 0.
            onRequestFailure(null, 0, e.getMessage());
            return;
        }
        submitRequest = new HttpRequest(this, SUBMIT_URL, false);
        // The request reports to this activity, so onRequestSuccess and onRequestFailure end every
        // upload.
        submitRequest.setRequestCallback(this);
        submitRequest.sendRequest(params);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        // The response body is not read; any success opens the marking record screen and closes
        // this one.
        mLoadingDialog.hideLoading();
        ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_marking_submitted);
        MarkingRecordActivity.launch(this);
        finish();
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
        mLoadingDialog.hideLoading();
        // The error code and message are not shown; every upload failure gives the same load-error
        // toast before returning to preview.
        ToastUtils.showLoadError(this);
        restart();
    }

    // SensorEventListener: 手机倾斜时提示放平

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] and values[1] are the accelerometer's x and y axes; finderView receives the
        // attention view together with them.
        finderView.updateOffset(event.values[0], event.values[1], attentionView);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
