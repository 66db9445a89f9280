/*
 * Drives a full-screen capture screen that hands one image path back to a caller. start stores the
 * configuration, save directory and callback in static fields before launching, and onCreate
 * finishes at once if no configuration is present. A picture comes either from the camera preview,
 * where it is rotated to match the device, saved as a JPEG under savePath and registered with
 * MediaStore, or from the album. The configured action then decides between returning the path
 * directly and showing the cropper, whose confirmed result is saved the same way. The static
 * pickedPath is the shared result: saveImage sets it on success and clears it on failure, and
 * finishWithResult passes it to the callback. Meanwhile accelerometer and magnetometer readings
 * trigger refocusing and swap the tilt hint text.
 */
package com.iflytek.elpmobile.correcting.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.correcting.AppResources;
import com.iflytek.elpmobile.correcting.sound.CaptureSoundPlayer;
import com.iflytek.elpmobile.correcting.utils.BitmapUtils2;
import com.iflytek.elpmobile.correcting.utils.ImageResultListener;
import com.iflytek.elpmobile.correcting.utils.OrientationHelper;
import com.iflytek.elpmobile.correcting.utils.ToastUtils;
import com.iflytek.elpmobile.correcting.correction.camare.CameraPreview;
import com.iflytek.elpmobile.correcting.correction.camare.CameraPreview.PictureCallback;
import com.iflytek.elpmobile.correcting.correction.camare.CameraPreview.SurfaceCallback;
import com.iflytek.elpmobile.correcting.correction.camare.FocusView;
import com.iflytek.elpmobile.correcting.correction.cropper.cropwindow.CCropImageView;
import com.iflytek.elpmobile.correcting.correction.cropper.cropwindow.CCropImageView.Guidelines;
import com.iflytek.elpmobile.correcting.net.NetworkInitializer;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PhotoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CorrectionPhotoActivity extends BaseActivity implements SensorEventListener, PictureCallback, SurfaceCallback {
	
	
	private final static String TAG 						= "CorrectionPhotoActivity";
	private static final int FLASH_OFF                      = 0;
    private static final int FLASH_ON                       = 1;
    public static final Uri EXTERNAL_IMAGE_URI 	  		    = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Directory every saved image goes into; saveImage joins it to the file name by plain
     * concatenation, so it needs a trailing separator for the recorded path to match the file
     * actually written.
     */
    public static String savePath = "";
    /**
     * Static so that start can hand it over before the activity exists; it outlives each instance
     * within the process, and onCreate finishes when it is still null.
     */
    private static CamareConfiguration cameraConfig;
    /**选择的相片的路径*/
    private static String pickedPath = "";
    /**
     * Receives the final image path from finishWithResult; it is set only by start.
     */
    private static ImageResultListener.ResultCallback resultCallback;
    
    /**传感器相关*/
    private OrientationHelper orientationHelper;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    /**
     * False until the first accelerometer event, which seeds lastX, lastY and lastZ so that the
     * first comparison sees zero change.
     */
    private boolean hasLastReading = false;
    
    /**控件*/
    private CameraPreview cameraPreview;
    private CCropImageView cropImageView;
    private RelativeLayout takePhotoLayout;
    private View cropperLayout;
    private ImageView flashImage;
    private ImageView cropSureImage;
    private TextView hintText;
    /**声音*/
    private CaptureSoundPlayer soundPlayer;//声音播放器
    
    /**
     * Tilt limit in degrees, taken from the configuration; onSensorChanged switches the hint text
     * when pitch or roll exceeds it.
     */
    private int angle;
    
    /**
     * Latest accelerometer and magnetometer vectors and the buffers SensorManager fills from them;
     * each vector stays all zeros until its sensor first reports.
     */
    private float gravity[] = new float[3];
    private float geomagnetic[] = new float[3];
    private float rotationMatrix[] = new float[9];
    private float orientation[] = new float[3];

    /**
     * Must be used to open this screen, because the configuration and callback travel in static
     * fields rather than in the Intent; a plain startActivity leaves cameraConfig null or holding
     * values from an earlier call.
     */
    public final static void start(Context context, CamareConfiguration configuration, ImageResultListener.ResultCallback callback) {
    	cameraConfig = configuration;
    	savePath = configuration.getSavePath();
    	resultCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, CorrectionPhotoActivity.class);
        context.startActivity(intent);
    }
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a configuration there is no action or save path to work with, so the screen
        // closes before any view is touched.
        if (cameraConfig == null) {
            finish();
            return;
        }
        angle = cameraConfig.getAngle();
        // The no-title feature has to be requested before setContentView, which is why it comes
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // 设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕不锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(AppResources.LayoutRes.activity_correct_correction_photo);

        cropImageView = (CCropImageView) findViewById(AppResources.IdRes.img_crop);
        cameraPreview = (CameraPreview) findViewById(AppResources.IdRes.camera_preview);
        FocusView focusView = (FocusView) findViewById(AppResources.IdRes.view_focus);
        takePhotoLayout = (RelativeLayout) findViewById(AppResources.IdRes.take_photo_layout);
        cropperLayout = findViewById(AppResources.IdRes.cropper_layout);
        hintText = (TextView) findViewById(AppResources.IdRes.hint);
        
        // The preview reports surface readiness and captured bytes back to this activity through
        // onSurfaceReady and onPictureTaken.
        cameraPreview.setFocusView(focusView);
        cameraPreview.setSurfaceCallback((SurfaceCallback) this);//设置预览回调
        cameraPreview.setPictureCallback((PictureCallback) this);//设置拍照回调
        cropImageView.setGuidelines(Guidelines.ON);//设置裁剪边框
        
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        flashImage =(ImageView) findViewById(AppResources.IdRes.img_flash);
        // Flash state lives in the button's tag; toggleFlash casts it to Integer, so the tag must
        // be set before the first tap.
        flashImage.setTag(FLASH_OFF);
        cropSureImage = (ImageView)findViewById(AppResources.IdRes.img_crop_sure);
        
        soundPlayer = new CaptureSoundPlayer(this);
        
        orientationHelper = OrientationHelper.getInstance(this);
        
        NetworkInitializer.init();
    }

    /**
     * Listeners are registered only for sensors the device has: the accelerometer at UI rate and
     * the magnetometer at the faster game rate. onPause removes both with one unregister call and
     * also stops the orientation helper.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() > 0) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        }
        orientationHelper.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        orientationHelper.disable();
    }


    /**
     * Clears the keep-screen-on flag set in onCreate and releases the shutter sound player and the
     * camera preview.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (soundPlayer != null) {
            soundPlayer.close();
            soundPlayer = null;
        }
        if(cameraPreview != null)
        	cameraPreview.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts the capture and plays the shutter sound; the flash tag and icon are reset to off
     * right away, while the picture itself arrives later through onPictureTaken.
     */
    public void takePhoto(View view) {
        if (cameraPreview != null) {
        	cameraPreview.takePicture();
        	soundPlayer.playShutterSound();
            flashImage.setTag(FLASH_OFF);
            flashImage.setImageResource(AppResources.DrawableRes.p_c_light_close);
        }
    }
    
    /**
     * The flash is turned off first so it does not stay lit after the screen closes.
     */
    public void close(View view) {
    	
    	turnOffFlash();
        finish();
    }

    public void album(View view) {
    	
    	turnOffFlash();
        // Request code 200 must match the case in onActivityResult, otherwise the chosen picture
        // is ignored.
        PhotoUtils.openAlbum(this, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 200:
                        // Only RESULT_OK with request 200 is handled, and a result carrying a
                        // uriList extra is skipped, so only a single picture with a data URI gets
                        // through.
                        if (data != null && !data.hasExtra("uriList")) {
                            Uri resultPicUri = data.getData();
                            handlePickedImage(resultPicUri);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * With NOCROPPER the album file's own path is returned and nothing is copied to savePath.
     * Otherwise the image is decoded with the screen width and height as target size and shown in
     * the cropper. An OutOfMemoryError during decoding is caught, a toast is shown and the camera
     * view stays in place.
     */
    public void handlePickedImage(Uri uri) {
		
		if(cameraConfig.getAction() == CamareConfiguration.Action.NOCROPPER){
			
			pickedPath = getPickedFilePath(uri);
			
			finishWithResult();
		}else{
			
    		try {
    			Bitmap bitmap = PhotoUtils.decodeBitmap(this, uri, OSUtils.getScreenWidth(), OSUtils.getScreenHeight());
    			cropImageView.setCropBitmap(bitmap);
    			showCropperView();
    		} catch (OutOfMemoryError e) {
    			System.gc();
    			ToastUtils.showToast(this, AppResources.StringRes.str_p_chose_pic_failure);
    		}
		}
	}
    
    /**
     * Content URIs are looked up through the MediaStore DATA column. When the scheme differs, the
     * cursor is null or no row comes back, the URI's own path is returned instead. The cursor is
     * closed in every branch that opens it.
     */
    private String getPickedFilePath(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Delivers pickedPath, which came either from saveImage or from getPickedFilePath, to the
     * caller's callback and then closes the screen.
     */
    public void finishWithResult(){
    								  
    	resultCallback.onResult(pickedPath);
    	finish();
    }

    public void flashLight(View view) {
        toggleFlash();
    }

    /**
     * Two-state toggle on the tag: off switches the icon and opens the flash, and on hands over to
     * turnOffFlash. Any other tag value does nothing.
     */
    private void toggleFlash() {
        int flashMode = (Integer) flashImage.getTag();
        if (flashMode == FLASH_OFF) {
            flashImage.setTag(FLASH_ON);
            flashImage.setImageResource(AppResources.DrawableRes.p_c_light_open);
            
            cameraPreview.openFlash();
        } else if (flashMode == FLASH_ON) {
            turnOffFlash();
        }
    }
    
    /**
     * Resets the tag, the icon and the camera flash together so the three agree; it runs on close,
     * album, surface ready and toggle.
     */
    private void turnOffFlash() {
    	flashImage.setTag(FLASH_OFF);
        flashImage.setImageResource(AppResources.DrawableRes.p_c_light_close);
        
        cameraPreview.closeFlash();
	}

    public void closeCropper(View view) {
        showCameraView();
    }

    /**
     * Each tap turns the crop image by a further 90 degrees.
     */
    public void rotate(View view) {
        cropImageView.rotateImage(90);
    }

    /**
     * The confirm button is disabled first so repeated taps cannot save the crop twice; it is
     * enabled again below on failure, or later by showCameraView.
     */
    public void startCropper(View view) {
        cropSureImage.setEnabled(false);
        
        Bitmap cropperBitmap = cropImageView.getCroppedImage();
        
        // Names come from the current time down to the second, so two saves within one second
        // share a name; saveImage then keeps the existing file and still records that path.
        long dateTaken = System.currentTimeMillis();
        String name = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString() + ".jpg";
        /**将裁剪后的结果保存到本地图库*/
        saveImage(getContentResolver(), name, dateTaken, savePath, name, cropperBitmap, null);
        // saveImage sets pickedPath to null when writing fails, and that is the only failure
        // signal read here.
        if (pickedPath == null) {
            cropSureImage.setEnabled(true);
            ToastUtils.showToast(this, AppResources.StringRes.take_pic_error);
            return;
        }
        finishWithResult();
    }

    /**
     * Empty bytes stop with a toast. Rotation is built up in steps: 90 when the frame is wider
     * than tall, then 90 for landscape-left, 270 for the other landscape, or 180 for reverse
     * portrait. For example, a 4000x3000 frame taken upright in portrait gets 90, and the same
     * frame in landscape-left gets 180.
     */
    @Override
    public void onPictureTaken(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            ToastUtils.showToast(this, AppResources.StringRes.take_pic_error);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int rotate = 0;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            rotate += 90;
        }
        if (!orientationHelper.isPortrait()) {
            if (orientationHelper.isLandscapeLeft()) {
                rotate += 90;
            } else {
                rotate += 270;
            }
        } else {
            if (orientationHelper.isReversePortrait()) {
                rotate += 180;
            }
        }

        if (rotate != 0) {
            bitmap = BitmapUtils2.rotate(bitmap, rotate);
        }
        
        // The rotated photo is written and registered before the action is checked, so in CROPPER
        // mode both it and the later crop end up under savePath.
        long dateTaken = System.currentTimeMillis();
        String name = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString() + ".jpg";
        //将截取后的bitmap保存
        saveImage(getContentResolver(), name, dateTaken, savePath, name, bitmap, null);
        
        // CROPPER shows the cropper and waits for startCropper. NOCROPPER returns the saved
        // photo's path at once unless saving failed. Any other action does nothing further here.
        if(cameraConfig.getAction() == CamareConfiguration.Action.CROPPER){
        	
        	cropImageView.setCropBitmap(bitmap);
        	showCropperView();
        }else if(cameraConfig.getAction() == CamareConfiguration.Action.NOCROPPER){
        	
        	if (pickedPath == null) {
        		ToastUtils.showToast(this, AppResources.StringRes.take_pic_error);
        		return;
        	}
        	finishWithResult();
        }
    }
    
    /**
     * 保存图片内容到手机
     * 
     * @param resolver
     * @param title
     * @param date
     * @param path
     * @param name
     * @param bitmap
     * @param imageData
     * @return Uri
     **/
    private Uri saveImage(ContentResolver resolver, String title, long date, String path, String name, Bitmap bitmap,
    		byte[] imageData){
    	
        /**图片存储地址*/
        String filePath = path + name;
        // Writes the bitmap as a JPEG at quality 100, or the raw bytes when bitmap is null, into
        // path/name, creating the directory as needed. On FileNotFoundException or IOException,
        // pickedPath becomes null and null is returned without a MediaStore entry. Otherwise
        // pickedPath becomes filePath, and the file is inserted into the external images table,
        // whose row Uri is returned.
        int bitmapSize = 7;
        Uri imagePath = null;
        ContentValues values = new ContentValues(bitmapSize);
        OutputStream out = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            
            // 文件已存在时不再写入，仍登记到图库
            File file = new File(path, name);
            if (file.createNewFile()) {
            	out = new FileOutputStream(file);
                if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} else {
					out.write(imageData);
				}
            }

        } catch (FileNotFoundException e1) {
        	
        	Log.e(TAG, e1.getMessage());
        	pickedPath = null;
        	return null;
        } catch (IOException e) {
        	
        	Log.e(TAG, e.getMessage());
        	pickedPath = null;
        	return null;
        }finally{
        	
        	// The stream is closed in finally, and any error while closing is swallowed so it
        	// cannot replace the result.
        	if (out != null) try {
    			out.close();
    		} catch (Throwable ignored) {
    		}
        }
        /**成功完成时保存选择的相片路径*/
        pickedPath = filePath;
        values.put(Media.TITLE, title);// 标题
        values.put(Media.DISPLAY_NAME, name);// 名称
        values.put(Media.DATE_TAKEN, date);// 拍照时间
        values.put(Media.MIME_TYPE, "image/jpeg");
        // The DATA column points the MediaStore row at the file written above.
        values.put(ImageColumns.DATA, filePath);
       
        imagePath = resolver.insert(EXTERNAL_IMAGE_URI, values);
        return imagePath;
    }

    
    
    /**
     * Returns from cropping to capture: it re-enables the confirm button, drops the crop bitmap
     * and restarts the preview.
     */
    private void showCameraView() {
        cropSureImage.setEnabled(true);
        cropImageView.clearImage();
        takePhotoLayout.setVisibility(View.VISIBLE);
        cropperLayout.setVisibility(View.GONE);
        
        cameraPreview.startPreview();
    }

    private void showCropperView() {
        takePhotoLayout.setVisibility(View.GONE);
        cropperLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each time the preview surface becomes ready, the flash is forced off so the icon and tag
     * match the camera.
     */
    @Override
    public void onSurfaceReady(SurfaceHolder surfaceHolder) {
        turnOffFlash();
    }

    /**
     * Both registered sensors arrive here. An accelerometer event refreshes gravity and triggers
     * autofocus when any axis changed by more than 0.8 since the previous event; for example, y
     * going from 9.6 to 8.7 is a change of 0.9. Every event then recomputes orientation from the
     * latest two vectors and picks the hint. With angle 15, a pitch of 20 degrees shows the str_c
     * prompt, while a pitch and roll both at or below 15 show the str_p prompt.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            gravity = event.values.clone();

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (!hasLastReading) {
                lastX = x;
                lastY = y;
                lastZ = z;
                hasLastReading = true;
            }

            // 手机移动较大时重新对焦
            float deltaX = Math.abs(lastX - x);
            float deltaY = Math.abs(lastY - y);
            float deltaZ = Math.abs(lastZ - z);
            if (deltaX > 0.8 || deltaY > 0.8 || deltaZ > 0.8) {
            	cameraPreview.autoFocus();
            }

            // The current reading becomes the baseline, so the threshold applies to the change
            // between consecutive events rather than to total drift.
            lastX = x;
            lastY = y;
            lastZ = z;
            break;

        case Sensor.TYPE_MAGNETIC_FIELD:
            geomagnetic = event.values.clone();
            break;

        default:
            break;
        }

        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        
        // Absolute degrees, with pitch and roll truncated to int, so tilting either way counts the
        // same.
        float azimuth = (float) Math.abs(Math.toDegrees(orientation[0]));
        int pitch = (int) Math.abs(Math.toDegrees(orientation[1]));
        int roll = (int) Math.abs(Math.toDegrees(orientation[2]));
        if (pitch > angle || roll > angle) {
            String text = this.getString(AppResources.StringRes.str_c_photo_prompt_text);
            hintText.setText(text);
        }else{
        	
        	hintText.setText(this.getString(AppResources.StringRes.str_p_photo_prompt_text));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


}
