/*
 * Transfers files to and from COS with a fixed secret id and key from a caller-supplied CosConfig,
 * signing each request through a ShortTimeCredentialProvider for KEY_DURATION seconds. Uploads
 * check the local file and the config, build an object key under the configured path and room id,
 * report percent progress, and return a URL; downloads write to the given save path. A new
 * CosXmlService is created per call, while serviceConfig is built whenever a config is supplied to
 * the constructor or setConfig.
 */
package com.tencent.boardsdk.cos;

import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;

public class PrivateCosHandler extends BaseCosHandler {

    private static final String TAG = "PrivateCosHandler";
    /**
     * 默认临时密钥有效的时长为600秒, 临时密钥有效时长,单位是秒
     */
    private static final int KEY_DURATION = 600;

    /**
     * Built by the config constructor and rebuilt by setConfig; the no-argument constructor
     * leaves it null.
     */
    CosXmlServiceConfig serviceConfig;
    CosConfig config;

    /**
     * Leaves config null, so uploads fail with code 30003 until setConfig supplies one.
     */
    public PrivateCosHandler() {
    }

    /**
     * The endpoint app id and region are read when the config is supplied; setting them on the config
     * later does not change this handler.
     */
    public PrivateCosHandler(CosConfig config) {
        setConfig(config);
    }

    @Override
    public void setConfig(CosConfig config) {
        this.config = config;
        if (config != null) {
            serviceConfig = new CosXmlServiceConfig.Builder()
                    .isHttps(true)
                    .setAppidAndRegion(config.getAppId(), config.getRegion())
                    .setDebuggable(false)
                    .builder();
        }
    }


    /**
     * 上传文件到cos云服务器中
     * @param filePath 文件路径
     * @param callBack 回调
     */
    @Override
    public void uploadFile(final String filePath, final IWbProgressCallBack<String> callBack) {
        Log.i(TAG, "uploadFile:  srcPath : " + filePath);
        File file = new File(filePath);
        // A missing local file is rejected first, before the config check, with code -1.
        if (!file.exists()) {
            Logger.w(TAG, "uploadFile->file not found");
            Utils.notifyError(callBack, "boardsdk", -1, "file not found");
            return;
        }

        if (config == null) {
            Logger.w(TAG, "uploadFile->not set cos config yet, pls setCosConfig first.");
            Utils.notifyError(callBack, "boardsdk", 30003, "CosConfig not available：not found config info.");
            return;
        }
        String fileName = FileUtils.getFileName(filePath);
        // Example: cosPath /TIC/Android, room id 1234 and file a.png give the object key
        // /TIC/Android/1234/a.png.
        String path = config.getCosPath() + "/" + WhiteboardManager.getInstance().getReportConfig().getAvroomId() + "/" + fileName;

        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new ShortTimeCredentialProvider(config.getSecrectId(), config.getSecrectKey(), KEY_DURATION));
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.getBucket(), path, filePath);
        //设置签名有效时长
        putObjectRequest.setSign(KEY_DURATION, null, null);

        //设置进度回调
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Example: 512 of 2048 bytes gives 25.0, passed on as 25; if max is 0 the double
                // division gives NaN or infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                float result = (float) (progress * 100.0 / max);
                Log.w(TAG, "progress =" + (long) result + "%");
                Utils.notifyProgress(callBack, (int)result);
            }
        });

        cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.w(TAG, "success: " + result.accessUrl);
                String resultUrl = result.accessUrl;
               if (!resultUrl.contains("://")) {
                   resultUrl = String.format("http://%s", resultUrl);
               }
              // The callback receives the URL string, not the local path.
              Utils.notifySuccess(callBack, resultUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                String error =  "";
                // A client-side error takes precedence; otherwise the service exception supplies
                // the text, and either way the caller sees code 30004.
                if (clientException != null) {
                    error = clientException.toString();
                } else {
                    error = serviceException.toString();
                }

                Utils.notifyError(callBack, "boardsdk", 30004, "upload file failed: " + error);
                Log.w(TAG, error);
            }
        });
    }


    /**
     * 下载cos云服务器中的文件
     * @param filePath 文件路径
     * @param savePath 保存路径
     * @param callBack 回调
     */
    @Override
    public void downloadFile(String filePath, String savePath, final IWbCallBack callBack) {
        if (config == null) {
            Logger.w(TAG, "downloadFile->not set cos config yet, pls setCosConfig first.");
            Utils.notifyError(callBack, "boardsdk", 30003, "CosConfig not available：not found config info.");
            return;
        }
        //创建 CosXmlService
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new ShortTimeCredentialProvider(config.getSecrectId(), config.getSecrectKey(), KEY_DURATION));

        // Here filePath is the object key in the bucket and savePath the local target, unlike
        // upload, where filePath is local.
        GetObjectRequest getObjectRequest = new GetObjectRequest(config.getBucket(), filePath, savePath);
        getObjectRequest.setSign(KEY_DURATION, null, null);

        //设置下载进度回调
        getObjectRequest.setProgressListener(new CosXmlProgressListener() {
            // Download progress is only logged; nothing is forwarded to the callback.
            @Override
            public void onProgress(long progress, long max) {
                float result = (float) (progress * 100.0 / max);
                Log.w(TAG, "progress =" + (long) result + "%");
            }
        });

        //执行请求
        cosXmlService.getObjectAsync(getObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Success carries null; the file is at savePath.
                Utils.notifySuccess(callBack, null);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                String error =  "";
                if (clientException != null) {
                    error = clientException.toString();
                } else {
                    error = serviceException.toString();
                }

                // Download failures use the same code 30004 as uploads.
                Utils.notifyError(callBack, "boardsdk", 30004, "upload file failed: " + error);
            }
        });
    }
}
