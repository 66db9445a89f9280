/*
 * Drives the answer-sheet camera capture and decode loop as an Android Handler, so every step runs
 * on the thread whose Looper it was built on. The constructor creates a DecodeThread with this
 * handler as its result receiver and starts the preview. Frames from requestPreviewFrame or
 * takePicture arrive as decode messages and go to the decode thread. Results come back through
 * onDecodeSuccess/onDecodeFailure as decode_succeeded/decode_failed messages. The state field
 * decides whether those results reach CaptureCallback: PAUSED swallows them and DONE stops auto
 * scanning. In AUTOMATIC mode each failure requests another frame, so scanning loops until a
 * success, a pause or quit().
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.camera.CameraManager;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ScanModel;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

/**
 *识别准备及实现类
 */
public final class DecodeHandler extends Handler implements DecodeResultReceiver {

    private static final String tag = DecodeHandler.class.getSimpleName();
    /**
     * Starts as SUCCESS and becomes PREVIEW only once the camera preview has started; later,
     * pause, scan-mode changes and decode results move it.
     */
    private State state;// 当前处于哪个状态
    private final CameraManager cameraManager;
    /**
     * AUTOMATIC retries with a new preview frame after each failure; MANUAL hands the failure to
     * the callback and waits.
     */
    private ScanModel scanModel;//手动识别、自动识别
    private DecodeThread decodeThread;
    private Context context;

    private CaptureCallback captureCallback;

    private enum State {
        PREVIEW, // 预览
        SUCCESS, // 识别成功
        PAUSED, // 停留在预览状态，不再识别
        DONE, // 销毁
    }

    public DecodeHandler(
            Context context,
            String charSet,
            CameraManager cameraManager,
            String scanEngine,
            boolean autoFocus,
            AnswerSheetModel.AnswerSheetInfo topics,
            CaptureCallback captureCallback) {
        // If startPreview below fails, the state stays SUCCESS rather than PREVIEW.
        state = State.SUCCESS;
        this.context = context;
        this.cameraManager = cameraManager;

        // Passing this as the receiver is what routes decode results back into handleMessage via
        // onDecodeSuccess/onDecodeFailure.
        decodeThread = new DecodeThread(context, charSet, scanEngine, topics, this);
        scanModel = autoFocus ? ScanModel.AUTOMATIC : ScanModel.MANUAL;
        this.captureCallback = captureCallback;
        startPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == PocketResources.Id.restart_preview) {
            startPreview();
        } else if (message.what == PocketResources.Id.take_picture) {
            takePicture();
        } else if (message.what == PocketResources.Id.take_picture_successed) {
            captureCallback.onTakePictureSuccess();
        } else if (message.what == PocketResources.Id.take_picture_failed) {
            captureCallback.onTakePictureFailed();
        } else if (message.what == PocketResources.Id.start_auto_scan) {
            Logger.log(tag, "Got restart preview message");
            // message.obj must be a Boolean, because a null obj throws NullPointerException on
            // unboxing. true restarts scanning even when paused; false is ignored while paused.
            startAutoScan(((Boolean) message.obj).booleanValue());
        } else if (message.what == PocketResources.Id.change_scan_mode) {
            changeScanModel((ScanModel) (message.obj));
        } else if (message.what == PocketResources.Id.pause_scan) {
            pause();
        } else if (message.what == PocketResources.Id.decode) {
            if (decodeThread != null) {
                // obj is the raw image bytes, either a preview frame requested through
                // cameraManager or the picture data posted by takePicture.
                decodeThread.decode((byte[]) (message.obj));
            }
        } else if (message.what == PocketResources.Id.decode_succeeded) {
            Logger.log(tag, "Got decode succeeded message");
            synchronized (state) {
                // A result that arrives after pause() is logged and dropped, so the callback never
                // sees decodes that finish while paused.
                if (state == State.PAUSED) {
                    Logger.log(tag, "stateObserver:decode success,and state==paused");
                } else {
                    Logger.log(tag, "stateObserver:set state success by handle R.id.decode_succeeded");

                    state = State.SUCCESS;
                    captureCallback.onDecodeSuccess((AnswerSheetIdentifyResult) (message.obj));
                }
            }
        } else if (message.what == PocketResources.Id.decode_failed) {
            synchronized (state) {
                if (state == State.PAUSED) {
                    Logger.log(tag, "stateObserver:decode failed,and state==paused");
                } else {
                    Logger.log(tag, "stateObserver:decode failed,and state=" + state);
                    state = State.PREVIEW;
                    Logger.log(tag, "stateObserver:set state preview by handler R.id.decode_failed");
                    // AUTOMATIC asks the camera for the next frame with decode/decode_failed as
                    // the reply ids, which keeps the loop going; MANUAL passes the failure text to
                    // the callback instead.
                    if (scanModel == ScanModel.AUTOMATIC) {
                        cameraManager
                                .requestPreviewFrame(
                                        this,
                                        PocketResources.Id.decode,
                                        PocketResources.Id.decode_failed);
                    } else if (scanModel == ScanModel.MANUAL) {
                        captureCallback.onDecodeFailure((String) message.obj);
                    }
                }
            }
        }

    }

    public void quit() {
        // DONE is set first so that any later start_auto_scan message is ignored.
        state = State.DONE;
        cameraManager.stopPreview();
        if (decodeThread != null) {
            decodeThread.quit();
        }
        // Only the result messages are purged, so no take-picture or decode outcome reaches
        // captureCallback after quit; other queued messages are still delivered.
        removeMessages(PocketResources.Id.take_picture_failed);
        removeMessages(PocketResources.Id.take_picture_successed);
        removeMessages(PocketResources.Id.decode_succeeded);
        removeMessages(PocketResources.Id.decode_failed);
    }

    private void startPreview() {
        synchronized (state) {
            // A RuntimeException from the camera is caught; the state then keeps its old value and
            // a toast is posted to run on this handler's thread.
            try {
                cameraManager.startPreview();
                Logger.log(tag, "stateObserver:set preview by startPreview()");
                state = State.PREVIEW;
            } catch (final RuntimeException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(
                                context,
                                PocketResources.StringRes.str_pocket_camera_preview_failure);
                    }
                });
            }
        }
    }

    private void takePicture() {
        cameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // Null or empty picture data counts as a failed capture and is never decoded.
                if (data == null || data.length == 0) {
                    Message.obtain(DecodeHandler.this, PocketResources.Id.take_picture_failed)
                            .sendToTarget();
                } else {
                    // Success is queued before the decode message, so the callback hears of the
                    // capture before any decode result can arrive.
                    Message.obtain(DecodeHandler.this, PocketResources.Id.take_picture_successed)
                            .sendToTarget();
                    Message.obtain(DecodeHandler.this, PocketResources.Id.decode, data).sendToTarget();
                }
            }
        });
    }

    /**
     * isSuccessDecode true forces a restart even when PAUSED; false restarts only when not paused.
     * Nothing happens once quit() has set DONE.
     */
    private void startAutoScan(boolean isSuccessDecode) {
        if (state != State.DONE) {
            if (!isSuccessDecode && state == State.PAUSED) {
                Logger.log(tag, "stateObserver:want to restart decode but has paused");
            } else {
                state = State.PREVIEW;
                Logger.log(tag, "stateObserver:set preview by startAutoScanAndDecode()");
                cameraManager
                        .requestPreviewFrame(this, PocketResources.Id.decode, PocketResources.Id.decode_failed);
            }
        }
    }

    private void pause() {
        synchronized (state) {
            Logger.log(tag, "stateObserver:set paused by pause()");
            state = State.PAUSED;
        }
    }

    /**
     * Switching mode also clears a pause by setting PREVIEW, but requests no frame itself.
     */
    private void changeScanModel(ScanModel scanModel) {
        this.scanModel = scanModel;
        synchronized (state) {
            Logger.log(tag, "stateObserver:set preview by changeModel()");
            state = State.PREVIEW;
        }
    }

    @Override
    public void onDecodeSuccess(AnswerSheetIdentifyResult result) {
        // Called from the decode side; the message hands the result to handleMessage on this
        // handler's thread.
        Message.obtain(this, PocketResources.Id.decode_succeeded, result).sendToTarget();
    }

    @Override
    public void onDecodeFailure(String message) {
        Message.obtain(this, PocketResources.Id.decode_failed, message).sendToTarget();
    }
}
