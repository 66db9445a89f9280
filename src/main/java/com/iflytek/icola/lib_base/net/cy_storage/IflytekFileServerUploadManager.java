/*
 * The standard file server: upload a file, ask for a converted copy of an uploaded file, and poll
 * the conversion. The server's host and the app's key and secret are set once at start; the key
 * goes with every call, with a signature made from the secret when there is one. Each call answers
 * the server's raw JSON text on the main thread.
 */
package com.iflytek.icola.lib_base.net.cy_storage;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.gateway.SignUtil;
import com.iflytek.icola.lib_base.net.service.CyStorageServiceManager;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.adapter.rxjava2.Result;

public class IflytekFileServerUploadManager {

    private static final String PATH_UPLOAD = "/file/upload";
    private static final String PATH_CONVERT = "/file/convert";
    private static final String PATH_CONVERT_PROGRESS = "/file/convert/progress";

    private static final IflytekFileServerUploadManager INSTANCE = new IflytekFileServerUploadManager();

    /**
     * Empty until initFileServerManagerUrl runs; each call URL is this plus one of the path
     * constants.
     */
    private static String sBaseUrl = "";
    private static String sAppKey = "";
    private static String sSecret = "";

    public static void initFileServerManagerUrl(String host, String appKey, String secret) {
        sBaseUrl = host.startsWith("http") ? host : "https://" + host;
        sAppKey = appKey;
        sSecret = secret;
    }

    public static IflytekFileServerUploadManager getIflytekFileServerUploadManager() {
        return INSTANCE;
    }

    /**
     * A fresh map each call, so the timestamp is current. The signature covers only the path and
     * that timestamp plus the key; body digest, nonce and headers are signed as empty strings.
     * With an empty secret, sign is sent empty.
     */
    private static Map<String, String> signedParams(String path) {
        Map<String, String> params = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("appKey", sAppKey);
        params.put("timestamp", timestamp);
        params.put("sign", SignUtil.sign(sSecret, path, "", "", timestamp, sAppKey, ""));
        return params;
    }

    /** 上传文件 */
    public Observable<Result<String>> uploadCommon(String localPath) {
        File file = new File(localPath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The signed fields go as form parts ahead of the file part.
        for (Map.Entry<String, String> e : signedParams(PATH_UPLOAD).entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        // The content type comes from the extension. The file is read when the request body is
        // written, not here.
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(mimeType(localPath)), file));
        return NetWorks.getInstance().commonSendRequest(
                CyStorageServiceManager.getCyStorageService().uploadFile(body.build(), sBaseUrl + PATH_UPLOAD));
    }

    /** 开始转码 */
    public Observable<Result<String>> convert(String resourceId, String localPath) {
        Map<String, String> params = signedParams(PATH_CONVERT);
        // Added after signing, so contextId and extension are sent but not covered by the
        // signature.
        params.put("contextId", resourceId);
        params.put("extension", FileUtil.getExtension(localPath));
        return NetWorks.getInstance().commonSendRequest(
                CyStorageServiceManager.getCyStorageService().startConvert(sBaseUrl + PATH_CONVERT, params));
    }

    /** 查询转码进度 */
    public Observable<Result<String>> getConvert(String convId) {
        Map<String, String> query = new HashMap<>();
        // convId travels in its own query map, and the signed fields are passed to getConvert as a
        // second map.
        query.put("convId", convId);
        return NetWorks.getInstance().commonSendRequest(
                CyStorageServiceManager.getCyStorageService().getConvert(sBaseUrl + PATH_CONVERT_PROGRESS, query,
                        signedParams(PATH_CONVERT_PROGRESS)));
    }

    /**
     * The extension is lower-cased first. Unlisted extensions, video included, fall back to
     * application/octet-stream, and json is sent as text/plain.
     */
    private static String mimeType(String path) {
        String ext = FileUtil.getExtension(path).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "mp3":
                return "audio/mpeg";
            case "json":
            case "txt":
                return "text/plain";
            default:
                return "application/octet-stream";
        }
    }
}
