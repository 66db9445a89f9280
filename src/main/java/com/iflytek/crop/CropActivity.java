/*
 * Shows a photo from a file path in a crop view, lets the user rotate it and confirm a crop, and
 * reports back to the caller through activity result codes and extras. Static start helpers build
 * the intent with the input path, a direct-mode flag and an optional homework id. Decoding runs on
 * a worker thread that reports to a main-thread Handler, whose messages drive the rest: 0 shows
 * the bitmap or fails with RESULT_ERROR, 1 unlocks input, 2 saves the crop. The busy flag drops
 * clicks while loading or saving, and the bitmap is recycled on pause and decoded again on resume.
 */
package com.iflytek.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.R;
import com.iflytek.crop.cropper.CropImageView;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.wrr.lib_event_log.MessageBuilder;

import java.io.File;

import net.bither.util.NativeUtil;

public class CropActivity extends Activity implements View.OnClickListener {

    /**
     * Custom result codes sit well above RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER
     * (1), so they never collide with the framework values.
     */
    public static final int RESULT_RETAKE = 10000;

    public static final int RESULT_RETAKE_DIRECT = 10001;

    public static final int RESULT_ERROR = 10002;

    /**
     * EXTRA_INPUT_PATH is read on entry and echoed back in the OK result next to
     * EXTRA_OUTPUT_PATH.
     */
    public static final String EXTRA_TYPE_DIRECT = "type_direct";
    public static final String EXTRA_INPUT_PATH = "input_path";
    public static final String EXTRA_OUTPUT_PATH = "output_path";

    /**
     * Only put on the intent when non-empty; its presence is what turns on event logging for
     * retake and confirm in direct mode.
     */
    public static final String EXTRA_STU_HW_ID = "stu_hw_id";

    private CropImageView cropImageView = null;
    private String inputPath = null;

    private Bitmap bitmap = null;

    /**
     * Gate for onClick: true from onCreate until one second after the load result arrives, and
     * again while a save is queued or running.
     */
    private boolean busy = false;
    /**
     * Direct mode changes the header, makes retake return RESULT_RETAKE_DIRECT, and keeps the
     * input file instead of deleting it on back or retake.
     */
    private boolean typeDirect = false;
    private String stuHwId;

    private TextView hintView;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView retakeButton;

    /**
     * Normal mode: retake and back delete the input file when it lies in the take_pics directory.
     */
    public static void start(Activity activity, String inputPath, int requestCode) {
        startForResult(activity, inputPath, requestCode, false, null);
    }

    public static void start(Fragment fragment, String inputPath, int requestCode) {
        startForResult(fragment, inputPath, requestCode, false, null);
    }

    public static void startDirect(Activity activity, String inputPath, int requestCode) {
        startForResult(activity, inputPath, requestCode, true, null);
    }

    public static void startDirect(Fragment fragment, String inputPath, int requestCode) {
        startForResult(fragment, inputPath, requestCode, true, null);
    }

    /**
     * Direct mode plus the homework id used for event logging.
     */
    public static void startWithStuHwId(Activity activity, String inputPath, int requestCode, String stuHwId) {
        startForResult(activity, inputPath, requestCode, true, stuHwId);
    }

    public static void startWithStuHwId(Fragment fragment, String inputPath, int requestCode, String stuHwId) {
        startForResult(fragment, inputPath, requestCode, true, stuHwId);
    }

    private static void startForResult(Activity activity, String inputPath, int requestCode, boolean typeDirect, String stuHwId) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_INPUT_PATH, inputPath);
        intent.putExtra(EXTRA_TYPE_DIRECT, typeDirect);
        // Empty ids are left out, so getStringExtra later returns null and logging is skipped.
        if (!StringUtils.isEmpty(stuHwId)) {
            intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static void startForResult(Fragment fragment, String inputPath, int requestCode, boolean typeDirect, String stuHwId) {
        // The intent is built from the host activity but started through the fragment, so the
        // result goes to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
        intent.putExtra(EXTRA_INPUT_PATH, inputPath);
        intent.putExtra(EXTRA_TYPE_DIRECT, typeDirect);
        if (!StringUtils.isEmpty(stuHwId)) {
            intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        }
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The plugin hook is notified before super.onCreate runs.
        if (PlugActivator.getInstance().getActivityHook() != null) {
            PlugActivator.getInstance().getActivityHook().onActivityCreate();
        }
        super.onCreate(savedInstanceState);
        // Clicks stay locked until handler message 1 clears this after the bitmap load.
        busy = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        Intent intent = getIntent();

        typeDirect = intent.getBooleanExtra(EXTRA_TYPE_DIRECT, false);
        inputPath = intent.getStringExtra(EXTRA_INPUT_PATH);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        // A missing path, or one that is not an existing regular file, ends the screen at once
        // with RESULT_ERROR before any view is set up.
        if (StringUtils.isEmpty(inputPath)) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }

        File file = new File(inputPath);
        if (!file.exists() || !file.isFile()) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }

        initViews();

        // Both settings go straight through to the CropOverlayView.
        cropImageView.setFixAspectRatio(true);
        cropImageView.setTargetRatio(new float[]{0.01f, 0.01f});
        loadImage(inputPath);
    }

    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropper_view);
        hintView = (TextView) findViewById(R.id.tv_hint);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        retakeButton = (ImageView) findViewById(R.id.iv_retake);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_take_ok).setOnClickListener(this);
        findViewById(R.id.iv_rotate).setOnClickListener(this);
        findViewById(R.id.iv_retake).setOnClickListener(this);

        // Direct mode shows the header with its title and swaps the retake icon; normal mode keeps
        // the layout's defaults.
        if (typeDirect) {
            titleView.setText("你可能要用的照片");
            headerLayout.setVisibility(View.VISIBLE);
            retakeButton.setBackgroundResource(R.drawable.ic_take);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button, rotate included, is ignored while busy.
        if (busy) {
            return;
        }
        if (view.getId() == R.id.iv_retake) {
            // Direct retake leaves the file in place and returns RESULT_RETAKE_DIRECT; normal
            // retake deletes the temporary capture first and returns RESULT_RETAKE.
            if (typeDirect) {
                if (!StringUtils.isEmpty(stuHwId)) {
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").setEventId("20021004").addInfo("stu_hw_id", stuHwId).build());
                }
                cropImageView.recycleBitmap();
                setResult(RESULT_RETAKE_DIRECT);
                finish();
            } else {
                deleteTempFile();
                cropImageView.recycleBitmap();
                setResult(RESULT_RETAKE);
                finish();
            }
        } else if (view.getId() == R.id.iv_take_ok) {
            if (typeDirect && !StringUtils.isEmpty(stuHwId)) {
                LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").setEventId("20021005").addInfo("stu_hw_id", stuHwId).build());
            }
            // Locking before posting keeps a second tap from queuing another save; saveCrop runs
            // on a later handler pass.
            busy = true;
            handler.sendEmptyMessage(2);
        } else if (view.getId() == R.id.iv_rotate) {
            // Each tap turns the shown bitmap a quarter turn counterclockwise.
            cropImageView.rotateImage(-90);
        } else if (view.getId() == R.id.iv_back) {
            //返回的时候把暂时的图片删除
            if (!typeDirect) {
                deleteTempFile();
            }
            cancelCrop();
        }
    }

    /**
     * 监听系统Key按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only cleans up and sets the result; super.onKeyDown then does the usual back handling
        // that finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回的时候把暂时的图片删除
            if (!typeDirect) {
                deleteTempFile();
            }
            cropImageView.recycleBitmap();
            setResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除临时文件，防止生成无用文件
     */
    private void deleteTempFile() {
        // Only files under the app's take_pics directory are deleted, found by an absolute-path
        // prefix test, so images picked from elsewhere are kept; the media-scan broadcast lets the
        // gallery notice the file is gone.
        File dirTemp = FileUtil.getExternalFilesDir(this, "take_pics");
        if (inputPath.startsWith(dirTemp.getAbsolutePath())) {
            File file = new File(inputPath);
            if (file.exists() && file.isFile()) {
                file.delete();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Cancel crop operation.
     */
    private void cancelCrop() {
        cropImageView.recycleBitmap();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveCrop() {
        Bitmap bitmapMain = null;
        try {
            // A null crop shows a toast and returns without finishing; the finally block still
            // runs.
            bitmapMain = cropImageView.getCroppedBitmap();
            if (bitmapMain == null) {
                Toast.makeText(this, "截取图片失败，请稍候重试", Toast.LENGTH_SHORT).show();
                busy = false;
                return;
            }
            // Output goes to a fresh random jpg name in the temp picture directory, and the
            // cropped bitmap and that path are handed to NativeUtil.compressBitmap.
            String outputPath = FileUtil.getDirPicTemp(getApplicationContext()) + File.separator + FileUtil.getRandomJpgName();
            NativeUtil.compressBitmap(bitmapMain, outputPath);

            Intent intent = new Intent();
            // The OK result carries both the new output path and the original input path.
            intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
            intent.putExtra(EXTRA_INPUT_PATH, inputPath);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // On failure the lock is released so the user can try again; the screen stays open.
            MyLogUtil.e("CropActivity", String.valueOf(e));
            Toast.makeText(this, "截取图片失败，请稍候重试", Toast.LENGTH_SHORT).show();
            busy = false;
        } finally {
            System.gc();
            // The cropped copy is recycled on every path once NativeUtil.compressBitmap has returned or thrown.
            if (bitmapMain != null && !bitmapMain.isRecycled()) {
                bitmapMain.recycle();
            }
        }
    }


    private void loadImage(String path) {
        try {
            // The catch only covers starting the thread; decode errors are caught inside the
            // thread, which nulls the bitmap so message 0 reports RESULT_ERROR.
            loadBitmapAsync(path);
        } catch (Exception e) {
            cropImageView.recycleBitmap();

            setResult(RESULT_ERROR);
            finish();
        }
    }

    private void loadBitmapAsync(final String path) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; the field written here is read by the handler once
                    // message 0 arrives.
                    bitmap = NativeUtil.getBitmapFromFile(path);
                } catch (Exception e) {
                    bitmap = null;
                    MyLogUtil.e("CropActivity", e.getMessage());
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // onPause recycles and nulls the bitmap, so coming back decodes the file again; a bitmap
        // still held is just re-attached to the crop view.
        if (bitmap == null) {
            loadBitmapAsync(inputPath);
        } else {
            cropImageView.setBitmap(bitmap);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Freed on every pause; onResume rebuilds it from inputPath.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Created with the activity on the main thread, so all messages, including the one posted from
     * the decode thread, are handled there and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // A failed decode ends with RESULT_ERROR; otherwise the bitmap goes into
                        // the crop view, which resets its overlay.
                        if (bitmap == null) {
                            cropImageView.recycleBitmap();
                            setResult(RESULT_ERROR);
                            finish();
                        } else {
                            cropImageView.setBitmap(bitmap);
                        }
                    } catch (Exception ex) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    }
                    // Clicks unlock one second after the load result, on both the success and
                    // error paths.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    busy = false;
                    break;
                case 2:
                    saveCrop();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
