/*
 * Runs one photo-answer submission for a correction instance. The button opens the photo screen in
 * crop mode; the returned file is shown, read fully on a background thread and uploaded to object
 * storage. The storage's relative URL is then posted with the instance id to the submit address.
 * On success the result page opens, while any upload or submit failure re-enables the button and
 * shows the message. The button stays disabled from the moment a photo arrives until a failure.
 */
package com.iflytek.elpmobile.correcting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.correcting.AppResources;
import com.iflytek.elpmobile.correcting.net.NetworkInitializer;
import com.iflytek.elpmobile.correcting.utils.ImageResultListener;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 拍照作答：拍照（裁剪）后上传图片、提交批改，再打开批改结果页；结果页关闭时这里也关闭
 */
public class CorrectionActivity extends BaseActivity implements View.OnClickListener, ImageResultListener.ResultCallback {

    private static final String KEY_PIGAI_ID = "pigaiInstanceId";

    /**
     * Read from the launch intent in onCreate; it is null if the activity was launched without
     * that extra.
     */
    private String pigaiInstanceId;
    private ImageView photoView;
    private TextView statusText;
    private View photoButton;

    public static void start(Context context, String pigaiInstanceId) {
        Intent intent = new Intent(context, CorrectionActivity.class);
        intent.putExtra(KEY_PIGAI_ID, pigaiInstanceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_correct_correction);
        pigaiInstanceId = getIntent().getStringExtra(KEY_PIGAI_ID);
        HeadView headView = (HeadView) findViewById(AppResources.IdRes.head_view);
        headView.setTitle(getString(AppResources.StringRes.str_correction_title));
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View anchor) {
            }
        });
        photoView = (ImageView) findViewById(AppResources.IdRes.img_correction_photo);
        statusText = (TextView) findViewById(AppResources.IdRes.txt_correction_status);
        photoButton = findViewById(AppResources.IdRes.btn_correction_photo);
        photoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.btn_correction_photo) {
            // Photo settings: a save directory under the app path and a crop step after capture.
            // This activity receives the final file path through onResult.
            CamareConfiguration configuration = new CamareConfiguration();
            configuration.setSavePath(AppInfo.APP_PATH + "/correction/");
            configuration.setAction(CamareConfiguration.Action.CROPPER);
            configuration.setAngle(30);
            CorrectionPhotoActivity.start(this, configuration, this);
        }
    }

    /** 拍好（裁好）的照片 */
    @Override
    public void onResult(final String path) {
        // Decoding is only for the on-screen preview; a file that cannot be decoded is still
        // uploaded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        // Disabled before the upload starts, so further taps cannot start a second upload.
        photoButton.setEnabled(false);
        statusText.setText(AppResources.StringRes.str_correction_uploading);
        new UploadTask().execute(path);
    }

    private class UploadTask extends AsyncTask<String, Void, OSSUploadResult> {
        @Override
        protected OSSUploadResult doInBackground(String... paths) {
            File file = new File(paths[0]);
            // The whole file is held in memory. The loop is needed because read may return fewer
            // bytes than asked, and it stops early at end of stream.
            byte[] data = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } catch (Exception e) {
                // Any read error becomes a null result, which onPostExecute reports as an upload
                // failure.
                return null;
            }
            // A random UUID gives each upload its own object name, so repeated photos do not
            // overwrite each other.
            String objectKey = "zx_" + UUID.randomUUID() + ".jpg";
            return OSSUtil.getInstance(getApplication()).synchPutObjectFromByteArray(OSSAppId.ZXB_UGC,
                    OSSPathType.ZXB_UGC_CI, objectKey, data);
        }

        @Override
        protected void onPostExecute(OSSUploadResult result) {
            // Runs on the main thread, so views can be updated. A null result or any nonzero error
            // code counts as failure.
            if (result == null || result.getErrorCode() != 0) {
                onFailed(getString(AppResources.StringRes.str_correction_upload_failed));
            } else {
                submit(result.getRelativeUrl());
            }
        }
    }

    private void submit(String imageUrl) {
        statusText.setText(AppResources.StringRes.str_correction_submitting);
        RequestParams params = new RequestParams();
        // The stored image is referenced by its relative URL and paired with the same id that the
        // result page uses.
        params.put("studentCompositionId", pigaiInstanceId);
        params.put("imageUrl", imageUrl);
        NetworkInitializer.getNetworkManager().post(this, NetworkInitializer.SUBMIT_PHOTO_URL, true, params,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Only the result page is opened; this activity stays until that page
                        // reports closing through onMessage.
                        statusText.setText(AppResources.StringRes.str_correction_done);
                        WebDetailCacheActivity.launch(CorrectionActivity.this, NetworkInitializer.SITUATION_URL
                                + "?studentCompositionId=" + pigaiInstanceId + "&toolbarVisibility=1&origin=add",
                                getString(AppResources.StringRes.str_correction_result));
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // The qualified call reaches the activity's one-argument onFailed, not
                        // this callback's own two-argument method.
                        CorrectionActivity.this.onFailed(error);
                    }
                });
    }

    /**
     * Shared failure path for upload and submit; it re-enables the button so the user can retake
     * the photo and resend.
     */
    private void onFailed(String message) {
        photoButton.setEnabled(true);
        statusText.setText(AppResources.StringRes.str_correction_retry);
        CustomToast.show(this, message, 2000);
    }

    /** 批改结果页关闭（消息 0）时回到作业 */
    @Override
    public boolean onMessage(Message msg) {
        if (msg.what == 0) {
            finish();
            return true;
        }
        return false;
    }
}
