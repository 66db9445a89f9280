/*
 * Stand-in for Tencent's COS XML SDK (object storage), which can't be had here. It really stores
 * and fetches objects on the stand-in server: PUT and GET on {scheme}://cloud.tim.qq.com/cos/
 * {bucket}{key}, each signed with the provider's credentials (HMAC-SHA1 of method, path and key
 * time under the secret key, with the secret id and, for temporary keys, the session token), which
 * the server checks against the keys its token service issued. Work runs on a background thread and
 * the listener is called there, as the SDK does. The result's accessUrl is host and path without a
 * scheme.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CosXmlService {

    static final String HOST = "cloud.tim.qq.com";

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        run(request, listener, new Transfer() {
            @Override
            public void go(HttpURLConnection connection) throws IOException {
                File file = new File(request.getSrcPath());
                long total = file.length();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(total);
                long done = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (request.getProgressListener() != null && total > 0) {
                            request.getProgressListener().onProgress(done, total);
                        }
                    }
                }
            }
        });
    }

    public void getObjectAsync(final GetObjectRequest request, final CosXmlResultListener listener) {
        run(request, listener, new Transfer() {
            @Override
            public void go(HttpURLConnection connection) throws IOException {
                connection.setRequestMethod("GET");
            }

            @Override
            public void received(HttpURLConnection connection) throws IOException {
                File target = new File(request.getSavePath());
                if (target.isDirectory()) {
                    target = new File(target, request.getCosPath().substring(request.getCosPath().lastIndexOf('/') + 1));
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (request.getProgressListener() != null && total > 0) {
                            request.getProgressListener().onProgress(done, total);
                        }
                    }
                }
            }
        });
    }

    private abstract static class Transfer {
        abstract void go(HttpURLConnection connection) throws IOException;

        void received(HttpURLConnection connection) throws IOException {
        }
    }

    private void run(final CosXmlRequest request, final CosXmlResultListener listener, final Transfer transfer) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "/cos/" + request.getBucket() + encodePath(request.getCosPath());
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            (config.https ? "https://" : "http://") + HOST + path).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    sign(connection, request, path, request instanceof PutObjectRequest ? "put" : "get");
                    transfer.go(connection);
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        // This stub's service exception holds only the HTTP status and raw error
                        // body, while the COS SDK parses the XML error into its error code,
                        // message and request id.
                        listener.onFail(request, null, new CosXmlServiceException(code, readError(connection)));
                        return;
                    }
                    transfer.received(connection);
                    CosXmlResult result = new CosXmlResult();
                    result.httpCode = code;
                    result.accessUrl = HOST + path;
                    listener.onSuccess(request, result);
                } catch (IOException | RuntimeException e) {
                    listener.onFail(request, new CosXmlClientException(String.valueOf(e), e), null);
                }
            }
        }, "CosXmlService");
        thread.setDaemon(true);
        thread.start();
    }

    private void sign(HttpURLConnection connection, CosXmlRequest request, String path, String method) {
        QCloudCredentials credentials = credentialProvider.getCredentials();
        long start = System.currentTimeMillis() / 1000;
        long end = start + request.getSignDuration();
        if (credentials.getExpiredTime() > 0) {
            end = Math.min(end, credentials.getExpiredTime());
        }
        String keyTime = start + ";" + end;
        // The signature here is a single HMAC-SHA1 over method, path and key time under the secret
        // key, unlike COS's own scheme, which first derives a sign key from the key time and then
        // signs a hash of the formatted request with it.
        String signature = hmacSha1(String.valueOf(credentials.getSecretKey()), method + "\n" + path + "\n" + keyTime);
        connection.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId()
                + "&q-key-time=" + keyTime + "&q-signature=" + signature);
        if (credentials.getToken() != null) {
            connection.setRequestProperty("x-cos-security-token", credentials.getToken());
        }
    }

    /** HMAC-SHA1 of the text under the key, in lowercase hex. */
    static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encodePath(String key) {
        StringBuilder out = new StringBuilder();
        for (String segment : key.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            try {
                out.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }

    private static String readError(HttpURLConnection connection) {
        try (InputStream in = connection.getErrorStream()) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return String.valueOf(e);
        }
    }
}
