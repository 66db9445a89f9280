/*
 * Uploads a byte array to Aliyun OSS as one object and reports the outcome as an OSSUploadResult.
 * One shared instance builds its OSS client lazily in init, with credentials fetched by the SDK's
 * STS provider from the app server. Each upload calls init first, so callers need not. The object
 * key is the path type's folder plus the caller's key, stored in the app id's bucket, and client
 * or service exceptions become OSSError codes and messages.
 */
package com.iflytek.elpmobile.framework.aliyun;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSError;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * 阿里云 OSS 上传：凭证由应用服务器的 STS 接口下发
 */
public class OSSUtil {
    private static final String TAG = "OSSUtil";
    private static final String ENDPOINT = "https://oss.school-portal.example";
    private static final String STS_SERVER_URL = "https://www.school-portal.example/container/app/oss/getStsToken";

    /**
     * Created on the first getInstance call; the Application passed on any later call is ignored.
     */
    private static OSSUtil sInstance;

    private final Application mApplication;
    private OSS mOss;

    private OSSUtil(Application application) {
        mApplication = application;
    }

    public static synchronized OSSUtil getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new OSSUtil(application);
        }
        return sInstance;
    }

    public static void setEnableDebug(boolean enable) {
        if (enable) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
    }

    /**
     * Synchronized and returns early once mOss exists, so repeated or concurrent callers share one
     * client; timeouts are 15000 ms with up to 2 retries.
     */
    public synchronized void init() {
        if (mOss != null) {
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        mOss = new OSSClient(mApplication, ENDPOINT, new OSSAuthCredentialsProvider(STS_SERVER_URL), conf);
    }

    /**
     * 同步上传（须在子线程调用）
     */
    public OSSUploadResult synchPutObjectFromByteArray(OSSAppId appId, OSSPathType pathType, String objectKey, byte[] data) {
        init();
        // For ZXB_UGC_CI and key "a.jpg" this gives "ugc/ci/a.jpg" in bucket "zxb-ugc", also
        // returned as the relative URL on success.
        String relativeUrl = pathType.getPath() + objectKey;
        OSSUploadResult result = new OSSUploadResult();
        try {
            mOss.putObject(new PutObjectRequest(appId.getBucket(), relativeUrl, data));
            result.setErrorCode(OSSError.SUCCESS);
            result.setRelativeUrl(relativeUrl);
        } catch (ClientException e) {
            Logger.error(TAG, "upload failed: " + e.getMessage());
            result.setErrorCode(OSSError.CLIENT);
        } catch (ServiceException e) {
            Logger.error(TAG, "upload failed: " + e.getErrorCode());
            result.setErrorCode(OSSError.SERVICE);
        }
        // Reached after success and both caught failures; on failure relativeUrl stays null and
        // errorInfo holds the CLIENT or SERVICE message.
        result.setErrorInfo(OSSError.get(result.getErrorCode()));
        return result;
    }
}
