/*
 * Transfers files to and from COS using temporary credentials: uploads and downloads sign with a
 * LocalSessionCredentialProvider fed the secret id, key, session token and expiry from the current
 * CosConfig.
 * CosServiceManager installs a fresh config through setConfig before each transfer, and the
 * handler reads it only when a transfer starts. The endpoint app id and region are fixed in
 * serviceConfig at construction, so setConfig changes credentials, bucket and path but not the
 * endpoint. Upload builds its object key and its progress the same way as the private handler.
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

/***
 * 公有云
 */
public class PublicCosHandler extends BaseCosHandler {
    /**
     * 默认临时密钥有效的时长为600秒, 临时密钥有效时长,单位是秒
     */
    private static final int KEY_DURATION = 600;

    private static final String TAG = "PublicCosHandler";

    /**
     * Built once in the constructor and never rebuilt by setConfig.
     */
    CosXmlServiceConfig serviceConfig;
    CosConfig config;

    /**
     * Starts from a default CosConfig, so config is never null after this constructor, though its
     * credentials stay null until setConfig is called.
     */
    public PublicCosHandler() {
        config = new CosConfig();
        serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion(config.getAppId(), config.getRegion())
                .setDebuggable(false)
                .builder();
    }

    public PublicCosHandler(CosConfig config) {
        this.config = config;
        serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion(this.config.getAppId(), this.config.getRegion())
                .setDebuggable(false)
                .builder();
    }

    @Override
    public void setConfig(CosConfig config) {
        this.config = config;
    }


    @Override
    public void uploadFile(final String filePath,  final IWbProgressCallBack<String> callBack) {
        Log.i(TAG, "uploadFile:  srcPath : " + filePath);
        File file = new File(filePath);

        // A missing local file is reported as code -1 before any network work.
        if (!file.exists()) {
            Logger.w(TAG, "setBoardBackGround->file not found");
            Utils.notifyError(callBack, "boardsdk", -1, "file not found");
            return;
        }

        String fileName = FileUtils.getFileName(filePath);
        // Example: with the default /TIC/Android path, room 1234 and file notes.pdf, the key is
        // /TIC/Android/1234/notes.pdf.
        String path = config.getCosPath() + "/" + WhiteboardManager.getInstance().getReportConfig().getAvroomId() + "/" + fileName;

        Logger.i(TAG, "uploadFile: cosPath " + path + " filePath : " + filePath);

        // All four values come from one CosConfig, and CosServiceManager fills them from a single
        // token reply, so id, key, token and expiry belong together.
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new LocalSessionCredentialProvider(config.getSecrectId(), config.getSecrectKey(), config.getSessionToken(), config.getExpiredTime()));
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.getBucket(), path, filePath);
        //设置签名有效时长
        putObjectRequest.setSign(KEY_DURATION, null, null);

        //设置进度回调
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Same percent mapping as the private handler: 300 of 1200 bytes yields 25; here
                // nothing is logged per step.
                float result = (float) (progress * 100.0 / max);
                Utils.notifyProgress(callBack, (int)result);
            }
        });

        cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Logger.i(TAG, "success: " + result.accessUrl);

                String resultUrl = result.accessUrl;
                if (!resultUrl.contains("://")) {
                    resultUrl = String.format("http://%s", resultUrl);
                }
                // The callback receives the access URL.
                Utils.notifySuccess(callBack, resultUrl);
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                String error =  "";
                // A client exception is used first, else the service exception; the caller gets
                // code 30004 with that text.
                if (clientException != null) {
                    error = clientException.toString();
                } else {
                    error = serviceException.toString();
                }
                Utils.notifyError(callBack, "boardsdk", 30004, "upload file failed: " + error);
                Logger.w(TAG, error);
            }
        });
    }

    @Override
    public void downloadFile(String filePath, String savePath, final IWbCallBack callBack) {
        //创建 CosXmlService
        CosXmlService cosXmlService = new CosXmlService(BoardSDK.getInstance().getContext(), serviceConfig, new LocalSessionCredentialProvider(config.getSecrectId(), config.getSecrectKey(), config.getSessionToken(), config.getExpiredTime()));

        // filePath is the object key and savePath the local destination.
        GetObjectRequest getObjectRequest = new GetObjectRequest(config.getBucket(), filePath, savePath);
        getObjectRequest.setSign(KEY_DURATION, null, null);

        //设置下载进度回调
        getObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                float result = (float) (progress * 100.0 / max);
                // Progress is only logged; the callback hears just success or failure.
                Log.w(TAG, "progress =" + (long) result + "%");
            }
        });

        //执行请求
        cosXmlService.getObjectAsync(getObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Success carries null rather than a path.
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

                // Same code 30004 as an upload failure.
                Utils.notifyError(callBack, "boardsdk", 30004, "upload file failed: " + error);
            }
        });

    }
}
