package com.iflytek.app_student.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.app_student.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The devices the modules use, as the tests hand them to the code: a camera whose shutter gives a
 * JPEG of a sheet of paper (ShadowCamera would give none), image views shown a picture file, and
 * the speech engine's microphone. A test that uses them names both shadows, CameraWithPicture and
 * ImageFromFile, and instruments OWN_SANDBOX: Robolectric keeps each class's shadow for the life of a
 * sandbox, so the device tests get one of their own, apart from the cameras and image views the
 * other tests make.
 */
public final class Devices {

    /** A package with no classes: naming it for instrumentation gives the device tests their own sandbox. */
    public static final String OWN_SANDBOX = "com.iflytek.app_student.modules.devices.own_sandbox";

    private Devices() {
    }

    /** Robolectric's camera, except that a picture taken is a real JPEG and open() takes the first back camera, or none, as the platform's. */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return Camera.open(i);
                }
            }
            return null;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(jpeg(), realCamera(this));
            }
        }
    }

    private static Camera realCamera(ShadowCamera shadow) {
        try {
            java.lang.reflect.Field f = ShadowCamera.class.getDeclaredField("realCamera");
            f.setAccessible(true);
            return (Camera) f.get(shadow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An image view shown a picture file by its URI: Robolectric's image decoder reads no files,
     * so the file is decoded as a bitmap, as the platform does for a file URI.
     */
    @Implements(android.widget.ImageView.class)
    public static class ImageFromFile extends org.robolectric.shadows.ShadowView {
        @org.robolectric.annotation.RealObject
        private android.widget.ImageView real;

        @Implementation
        protected void setImageURI(android.net.Uri uri) {
            real.setImageBitmap(uri == null ? null : android.graphics.BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    /** A 640x480 photo of a page with a few lines of writing. */
    public static byte[] jpeg() {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.DARK_GRAY);
        for (int y = 60; y < 440; y += 40) {
            g.fillRect(60, y, 400 + (y % 120), 6);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The phone has a camera, and room on its storage for the pictures. */
    public static void haveCamera() {
        haveStorage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * The student reads aloud from now on: the speech engine's microphone hands over a recording of
     * spoken syllables (a voiced tone, a fifth of a second each, short gaps between), 16 kHz mono.
     */
    public static void speak(int syllables) {
        try {
            java.io.File wav = java.io.File.createTempFile("speech", ".wav");
            wav.deleteOnExit();
            int rate = 16000;
            int n = syllables * rate * 3 / 10;
            java.nio.ByteBuffer pcm = java.nio.ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            pcm.put("RIFF".getBytes("US-ASCII")).putInt(36 + n * 2).put("WAVEfmt ".getBytes("US-ASCII"))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(n * 2);
            for (int i = 0; i < n; i++) {
                int inSyllable = i % (rate * 3 / 10);
                double envelope = inSyllable < rate / 5 ? Math.sin(Math.PI * inSyllable / (rate / 5.0)) : 0;
                double t = (double) i / rate;
                double v = envelope * (0.5 * Math.sin(2 * Math.PI * 180 * t) + 0.25 * Math.sin(2 * Math.PI * 360 * t)
                        + 0.12 * Math.sin(2 * Math.PI * 720 * t));
                pcm.putShort((short) (v * 20000));
            }
            java.nio.file.Files.write(wav.toPath(), pcm.array());
            dialogannimation.down.com.lib_speech_engine.record.AudioRecorder.setSource(wav);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app asked to start (the players of the sample recordings): a player
     * with nothing it can play reports at once that it is done.
     */
    public static void runServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(started.getComponent().getClassName());
                org.robolectric.Robolectric.buildService(type, started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone's shared storage is there, with half of its 4 GB free. */
    public static void haveStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * On the camera screen the requester opened: the preview comes up, the shutter is pressed; the
     * camera screen's result is handed back to the requester.
     */
    public static Intent takePhoto(Activity requester) {
        Intent open = Student.nextIntent(requester);
        Activity camera = Student.build(open);
        SurfaceView surface = Student.find(camera.findViewById(R.id.camera_preview), SurfaceView.class);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        camera.findViewById(R.id.iv_take).performClick();
        Student.waitFor(camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        shadowOf(requester).receiveResult(open, shadowOf(camera).getResultCode(), result);
        Student.settle();
        return result;
    }

    /** On the crop screen the requester opened: the picture loads, the crop is accepted. */
    public static Intent cropPhoto(Activity requester) {
        Intent open = Student.nextIntent(requester);
        Activity crop = Student.build(open);
        Student.settle();
        Student.waitFor(() -> {
            crop.findViewById(R.id.iv_take_ok).performClick();
            return crop.isFinishing();
        });
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(requester).receiveResult(open, shadowOf(crop).getResultCode(), result);
        Student.settle();
        return result;
    }
}
