/*
 * Drives file transfers to COS: before each public-cloud upload or download it asks the business
 * server for a temporary token, parses the reply into a CosConfig, installs it on the handler,
 * then starts the transfer. Requests leave through the ProtocolMessageListener, and every step is
 * posted to the Handler given at construction, so cosConfig and cosHandler are used on its looper.
 * Once setCosConfig is called the manager works with a PrivateCosHandler and that fixed config,
 * with no token request. Results and errors reach callers only through their callbacks.
 */
package com.tencent.boardsdk.cos;

import android.os.Handler;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.http.CmdHeader;
import com.tencent.boardsdk.http.HttpResponseHandler;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This is the manager for Cos Service functions
 */
public final class CosServiceManager implements CosServiceBusinessInterface {

    private static final String TAG = "CosServiceManager";

    /**
     * 默认临时密钥有效的时长为300秒, 临时密钥有效时长, 单位是秒
     */
    private static final int DEFAULT_DURATION = 300;

    /**
     * 腾讯云 cos 服务
     * */
    BaseCosHandler cosHandler;

    /**
     * Last config received, either from a token reply or from setCosConfig; null until one
     * arrives.
     */
    CosConfig cosConfig;

    /**
     * who can send proto message outside CosServiceManager
     */
    ProtocolMessageListener messageListener;

    /**
     * the handler in which includes the looper
     * and only get response through this handler
     */
    Handler serviceManagerHandler;

    /**
     * The listener sends every outgoing request and the handler supplies the looper for all posted
     * work; the manager starts with a public-cloud handler.
     */
    public CosServiceManager(ProtocolMessageListener listener, Handler handler) {
        messageListener = listener;
        cosHandler = CosHandlerFactory.getCosHandler(CosHandlerFactory.PUBLIC_COS);

        // All later posts, including those in sendProtoMessage, go to this caller-supplied
        // handler.
        serviceManagerHandler = handler;

        // Prefetches a token at start-up; a failure is dropped and cosConfig stays null, while
        // public transfers fetch their own token anyway.
        serviceManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                requestCosConfig(DEFAULT_DURATION, new IWbCallBack<CosConfig>() {
                    @Override
                    public void onSuccess(CosConfig data) {
                        cosConfig = data;
                        cosHandler.setConfig(cosConfig);
                    }

                    @Override
                    public void onError(String module, int errorId, String errorInfo) {
                    }
                });
            }
        });

        Logger.i(TAG, "constructor");
    }

    /**
     * Request the creation of the given bucket.
     *
     * @param bucketName the name of bucket
     * @param callBack the callback handler
     *       onSuccess receives null
     *       onFailError contains the error info
     *
     * see also: {@link IWbCallBack}
     */
    @Override
    public void requestCreateBucket(final String bucketName, final IWbCallBack callBack) {
        try {
            final IWbCallBack waitCallBack = callBack;
            // Unlike the token request, this goes to open_conf_svc and names both the room and the
            // bucket.
            CmdHeader header = new CmdHeader("open_conf_svc", "get_cos_token");
            JSONObject objData = header.getJsonObj();
            objData.put("conf_id",
                    WhiteboardManager.getInstance().getReportConfig().getAvroomId());
            objData.put("bucket_name", bucketName);

            // On success the raw reply string is parsed; transport errors go straight to the
            // caller.
            sendProtoMessage(header, objData.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    parseCreateBucketResponseConfig(data, callBack);
                }

                @Override
                public void onError(String module, int errorId, String errorInfo) {
                    Utils.notifyError(waitCallBack, module, errorId, errorInfo);
                }
            });
        } catch (Exception e) {
            // Building the body can throw, for example a JSONException from put; that is reported
            // at once as code -1 and nothing is posted.
            Utils.notifyError(callBack, "boardsdk",
                    -1,
                    e.toString());
        }
    }

    /**
     * Upload the specified file to cloud
     * @param filePath the file path of uploading file
     * @param callBack the callback handler for cos url
     *        onSuccess means upload success
     *        onFailError contains the error info
     *
     * see also: {@link IWbCallBack}
     */
    @Override
    public void uploadFile(final String filePath,final IWbProgressCallBack<String> callBack) {
        serviceManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A private handler already holds the config from setCosConfig, so it uploads at
                // once; the public path fetches a fresh token for every upload.
                if (cosHandler instanceof PrivateCosHandler) {
                    cosHandler.uploadFile(filePath, callBack);
                } else {
                     requestCosConfig(DEFAULT_DURATION, new IWbCallBack<CosConfig>() {
                        @Override
                        public void onSuccess(CosConfig data) {

                            // The config must be installed before the upload starts, because the
                            // public handler reads credentials, bucket and path from it while
                            // building the request.
                            cosConfig = data;
                            cosHandler.setConfig(cosConfig);
                            cosHandler.uploadFile(filePath, callBack);
                        }

                        @Override
                        public void onError(String module, int errorId, String errorInfo) {
                            // A failed token request ends the upload: the caller sees the token
                            // error and no transfer starts.
                            Utils.notifyError(callBack, module, errorId, errorInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Download the specified file to local
     * @param filePath the cloud path of the file
     * @param savePath the save path of downloading file
     * @param callBack the callback handler
     *        onSuccess means download success
     *        onFailError contains the error info
     *
     * see also: {@link IWbCallBack}
     */
    @Override
    public void downloadFile(final String filePath, final String savePath, final IWbCallBack callBack) {
        serviceManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same split as in uploadFile: a private handler downloads directly, the public
                // one only after a new token arrives.
                if (cosHandler instanceof PrivateCosHandler) {
                    cosHandler.downloadFile(filePath, savePath, callBack);
                } else {
                    requestCosConfig(DEFAULT_DURATION, new IWbCallBack<CosConfig>() {
                        @Override
                        public void onSuccess(CosConfig data) {

                            cosConfig = data;
                            cosHandler.setConfig(cosConfig);
                            cosHandler.downloadFile(filePath, savePath, callBack);
                        }

                        @Override
                        public void onError(String module, int errorId, String errorInfo) {
                            Utils.notifyError(callBack, module, errorId, errorInfo);
                        }
                    });
                }
            }
        });
    }

    /**=============
     * Inner Methods
     * =============*/

    /**
     * 从业务server获取临时密钥token信息，由duration控制有效时长
     *
     * @param duration 申请的临时密钥有效时长，单位是秒
     * @param callback the callback handler for cos config
     *                 onSuccess means cos config request success
     *                 onFailError contains the error info
     */
    private void requestCosConfig(long duration, final IWbCallBack<CosConfig> callback) {
        try {
            CmdHeader header = new CmdHeader("open_cos_svc", "get_cos_token");
            JSONObject objData = header.getJsonObj();
            // Asks the server for a 300-second token; the version field is always sent as 1.
            objData.put("duration", duration);
            objData.put("version", 1);

            sendProtoMessage(header, objData.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    parseCosConfig(data, callback);
                }

                @Override
                public void onError(String module, int errorId, String errorInfo) {
                    Utils.notifyError(callback, module, errorId, errorInfo);
                }
            });
        } catch (Exception e) {
            // Body-building failures become code -1 on the caller's callback.
            Utils.notifyError(callback, "boardsdk", -1,
                    e.toString());
        }
    }

    /**
     * Returns null before the first token reply or setCosConfig call.
     */
    public CosConfig getCosConfig() {
        return cosConfig;
    }

    /**
     * Switches the manager to private mode: the new PrivateCosHandler fixes its endpoint from this
     * config's app id and region once, and later uploads and downloads skip the token request;
     * nothing here switches back.
     */
    public void setCosConfig(CosConfig cosConfig) {
        this.cosConfig = cosConfig;
        cosHandler = new PrivateCosHandler(this.cosConfig);
    }

    /**
     * 解析 腾讯cos config
     * @param tencentCosConfig 服务端返回的 json 数据
     */
    private void parseCosConfig(String tencentCosConfig, IWbCallBack<CosConfig> callback) {
        try {
            // The reply must be a JSON object; anything else fails the cast and lands in the catch
            // as code -1.
            JSONObject jsonObject = (JSONObject) new JSONTokener(tencentCosConfig).nextValue();
            // Only a zero code goes on to parsing; for other codes this method just logs, the
            // callback having already been handed to handleResponse.
            int errorCode = HttpResponseHandler.getInstance().handleResponse(jsonObject, callback);
            if (errorCode != 0) {
                Logger.e(TAG, "parseCosConfig: SSO error or not in whitelist: " + errorCode);
                return;
            }


           // A new CosConfig starts with the default app id, region and path, then takes the
           // temporary secret id, key, expiry, bucket and session token from the reply; a missing
           // key throws JSONException and is reported as -1.
           Utils.notifySuccess(callback, new CosConfig()
                    .setSecrectId(jsonObject.getString("tmp_secret_id"))
                    .setSecrectKey(jsonObject.getString("tmp_secret_key"))
                    .setExpiredTime(jsonObject.getLong("expired_time"))
                    .setBucket(jsonObject.getString("bucket_name"))
                    .setSessionToken(jsonObject.getString("session_token")));


        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk",
                    -1,
                    e.toString());
            // Besides notifying the caller, parse failures are posted as a log report carrying the
            // exception text.
            WhiteboardReportInfo reportData = new WhiteboardReportInfo
                    ("boardsdk_android_log",
                            -1,
                            e.toString(),
                            "");
            WhiteboardReportHandler.getInstance().postReportAction(reportData);
        }
    }

    /**
     * Parses the create-bucket reply the same way as parseCosConfig, but success carries null.
     */
    private void parseCreateBucketResponseConfig(String cosTokenConfig, IWbCallBack callBack) {
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(cosTokenConfig).nextValue();
            int errorCode = HttpResponseHandler.getInstance().handleResponse(jsonObject, callBack);
            if (errorCode != 0) {
                Logger.e(TAG, "parseCreateBucketResponseConfig error: " + errorCode);
                return;
            }

            Utils.notifySuccess(callBack, null);

        } catch (Exception e) {
            Utils.notifyError(callBack, "boardsdk",
                    -1,
                    e.toString());
            WhiteboardReportInfo reportData = new WhiteboardReportInfo
                    ("boardsdk_android_log",
                            -1,
                            e.toString(),
                            "");
            WhiteboardReportHandler.getInstance().postReportAction(reportData);
        }
    }

    /**
     * Posting rather than calling directly keeps every listener call on the handler's looper, even
     * when requestCreateBucket is called from another thread.
     */
    private void sendProtoMessage(final CmdHeader header, final String arg, final IWbCallBack<String> callback) {
        serviceManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                messageListener.onProtocolMessageSendRequest(header, arg, callback);
            }
        });
    }
}
