package com.iflytek.app_student.modules.devices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.fenbevel.AnotherTakePhotoActivity;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.crop.CropActivity;
import com.iflytek.record.RecordAudioBottomDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import start.Screens;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screens: record a clip in the bottom recording dialog (the microphone hands
 * over a voice), take a photo with the camera screen, and crop it (turned a quarter, an edge dragged in); a
 * phone with a front camera alone is told the camera can't be used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
public class RecordCropPhotoTest {

    /** Where the recording dialog reports the clip (the listener travels in the dialog's arguments). */
    static class Clip implements RecordAudioBottomDialogFragment.IRecordCompleteListener {
        static long duration;
        static String path;

        @Override
        public void onRecordComplete(long audioDuration, String audioFilePath) {
            duration = audioDuration;
            path = audioFilePath;
        }
    }

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void recordAClip() throws Exception {
        Devices.haveStorage();
        // the microphone: a 200 Hz voice
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (12000 * Math.sin(2 * Math.PI * 200 * (t++) / 16000.0));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        HomeActivity home = Student.login();
        RecordAudioBottomDialogFragment.newInstance(new Clip()).show(home.getSupportFragmentManager(), RecordAudioBottomDialogFragment.TAG);
        Student.settle();
        RecordAudioBottomDialogFragment dialog = (RecordAudioBottomDialogFragment) home.getSupportFragmentManager().findFragmentByTag(RecordAudioBottomDialogFragment.TAG);
        Screens.tap(dialog.getDialog().findViewById(R.id.iv_media_button));
        // the recorder's thread confirms the start, and the clip's time counts from then
        java.lang.reflect.Field begin = RecordAudioBottomDialogFragment.class.getDeclaredField("mBeginTime");
        begin.setAccessible(true);
        Student.waitFor(() -> begin.getLong(dialog) > 0);
        Student.settle();
        Thread.sleep(1500);
        Student.settle();
        Screens.tap(dialog.getDialog().findViewById(R.id.iv_media_button));
        Student.waitFor(() -> Clip.path);
        assertTrue(Clip.duration >= 1000);
        File clip = new File(Clip.path);
        assertTrue(clip.length() > 16000);
        // the clip is playable: a WAV of 16 kHz mono (no AAC encoder on this device)
        try (RandomAccessFile f = new RandomAccessFile(clip, "r")) {
            byte[] head = new byte[4];
            f.readFully(head);
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
    }

    @Test
    public void aFrontCameraAlone() {
        Devices.haveStorage();
        shadowOf(Student.context().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(Student.context().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, false);
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.clearCameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        HomeActivity home = Student.login();
        AnotherTakePhotoActivity.startForResult(home, "photo", 7);
        android.view.SurfaceView surface = Student.find(Student.next(home).findViewById(R.id.camera_preview), android.view.SurfaceView.class);
        for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        android.widget.TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title);
        assertEquals("相机不可用", toast.getText().toString());
    }

    @Test
    public void takeAPhotoAndCropIt() throws Exception {
        Devices.haveCamera();
        HomeActivity home = Student.login();
        AnotherTakePhotoActivity.startForResult(home, "photo", 7);
        Intent taken = Devices.takePhoto(home);
        // no size the camera offers has the screen's shape (4:3 against 16:9): the preview falls back to the screen's size
        android.hardware.Camera.Size preview = android.hardware.Camera.open().getParameters().getPreviewSize();
        assertEquals("360x640", preview.width + "x" + preview.height);
        ArrayList<String> photos = taken.getStringArrayListExtra("photo");
        assertEquals(1, photos.size());
        Bitmap photo = BitmapFactory.decodeFile(photos.get(0));
        assertEquals(640, photo.getWidth());

        CropActivity.start(home, photos.get(0), 8);
        Intent open = Student.nextIntent(home);
        CropActivity crop = (CropActivity) Student.build(open);
        Student.settle();
        Student.waitFor(() -> {
            crop.findViewById(R.id.iv_rotate).performClick();
            return ((com.iflytek.crop.cropper.CropImageView) crop.findViewById(R.id.cropper_view)).getBitmap().getWidth() == 480;
        });
        // a finger drags the window's right edge in by a quarter of the window
        Student.settle();
        android.view.View overlay = crop.findViewById(R.id.CropOverlayView);
        android.graphics.Rect shown = com.iflytek.crop.cropper.util.CropGeometry.getBitmapRect(480, 640, overlay.getWidth(), overlay.getHeight());
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        float x = at[0] + shown.right - shown.width() * 0.05f, y = at[1] + shown.exactCenterY();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x - shown.width() * 0.225f}, {MotionEvent.ACTION_UP, x - shown.width() * 0.225f}}) {
            overlay.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], e[1], y, 0));
        }
        Student.waitFor(() -> {
            crop.findViewById(R.id.iv_take_ok).performClick();
            return crop.isFinishing();
        });
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra(CropActivity.EXTRA_OUTPUT_PATH));
        // turned a quarter, then the crop window: the screen asks for a fixed ratio (1:1), the largest square in nine
        // tenths of it, its right edge dragged in a quarter and the height following (to a pixel: the window maps
        // from the screen's pixels)
        assertEquals(324, cropped.getWidth(), 1);
        assertEquals(324, cropped.getHeight(), 1);
    }
}
