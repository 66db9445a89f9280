/*
 * Runs HTTP GET and POST requests on a background executor and reports each outcome through an
 * IWbCallBack. init picks the executor and stores the config; it must run before asyncGet or
 * asyncPost, because both submit work to mThreadPool. Each queued task opens an HttpURLConnection,
 * copies the request headers, and on status 200 reads the whole body with readStream. Any other
 * status, and any exception, becomes error 30010. No request throws to the caller; every result is
 * passed to Utils.notifySuccess or Utils.notifyError from a pool thread.
 */
package com.tencent.boardsdk.http;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 默认http引擎
 * 1. 支持HTTPS
 * 2. 支持自定义HTTP POST内容
 * 3. 支持增加自定义HTTP请求头
 */
public class DefaultHttpClient implements HttpEngine {

    private static final String TAG = "DefaultHttpClient";
    private static final int HTTP_OK = 200;

    /**
     * Set by init; doGetRequest and doPostRequest read the connect and read timeouts from it.
     */
    private HttpConfig mConfig = null;
    private ExecutorService mThreadPool = null;

    /**
     * http引擎初始化
     *
     * @param config : 详见HttpConfig
     */
    @Override
    public void init(HttpConfig config) {
        // A null config falls back to a default HttpConfig, so mConfig is never null after init.
        if (config == null) {
            config = new HttpConfig();
        }
        mConfig = config;
        // Only a count above 1 gets a fixed pool. A count of 1, 0 or a negative number gets one
        // worker thread, which runs requests strictly in submission order. For example, 4 gives
        // four threads that may finish requests out of order.
        if (mConfig.getThreadNumbers() > 1) {
            Logger.i(TAG, "init->multi-thread threads: " + config.getThreadNumbers());
            mThreadPool = Executors.newFixedThreadPool(config.getThreadNumbers());
        } else {
            Logger.i(TAG, "init->single");
            mThreadPool = Executors.newSingleThreadExecutor();
        }

    }

    /**
     * 异步HTTP GET请求
     */
    @Override
    public void asyncGet(final HttpRequest req, final IWbCallBack<String> callBack) {
        // Returns at once; the request runs later on the pool, and its result reaches callBack
        // from that thread.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                doGetRequest(req, callBack);
            }
        });
    }

    /**
     * 异步HTTP POST请求
     */
    @Override
    public void asyncPost(final HttpRequest req, final IWbCallBack<String> callBack) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                doPostRequest(req, callBack);
            }
        });
    }

    /**
     * 真正执行HTTP GET请求的地方
     */
    private void doGetRequest(HttpRequest request, IWbCallBack<String> back) {
        BufferedInputStream input = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(mConfig.getConnectTimeout());
            connection.setReadTimeout(mConfig.getReadTimeout());
            // 设置请求头
            if (request.getHeaders() != null) {
                for (String key : request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, request.getHeaders().get(key));
                }

            }
            // get response code
            int code = connection.getResponseCode();
            // getResponseCode sends the request and waits for the status. Only exactly 200 counts
            // as success, so a 204 is reported as "http error: 204".
            if (code == HTTP_OK) {
                // got success
                input = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = readStream(input);
                // The body bytes are decoded with the platform default charset.
                Utils.notifySuccess(back, new String(buffer));
            } else {
                // got fail
                Utils.notifyError(back, "HTTP", 30010, "http error: " + code);
            }
        } catch (Exception e) {
            // Malformed URLs, timeouts and read failures all end here with the same code 30010 as
            // a bad status, so callers can tell them apart only by the message text.
            Utils.notifyError(back, "HTTP", 30010, "http exception happend: " + e.toString());
        } finally {
            // disconnect
            if (connection != null) {
                // Runs on every path, releasing the connection whether the callback got success or
                // error.
                connection.disconnect();
            }
        }
    }

    /**
     * 真正执行HTTP POST请求的地方
     */
    private void doPostRequest(HttpRequest request, IWbCallBack<String> back) {
        BufferedInputStream input = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(mConfig.getConnectTimeout());
            connection.setReadTimeout(mConfig.getReadTimeout());
            // 设置请求头
            if (request.getHeaders() != null) {
                for (String key : request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, request.getHeaders().get(key));
                }
            }
            // 设置HTTP请求内容
            connection.setRequestProperty("Content-Length", String.valueOf(request.getData().length));
            // Content-Length is set from the byte array length before the body is written in one
            // call; a null getData() throws here and is reported through the catch as 30010.
            connection.getOutputStream().write(request.getData());
            // 获取返回状态
            int code = connection.getResponseCode();
            if (code == HTTP_OK) {
                // 这里做success
                input = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = readStream(input);
                Utils.notifySuccess(back, new String(buffer));
            } else {
                // 这里做fail
                Utils.notifyError(back, "HTTP", 30010, "http error: " + code);
            }
        } catch (Exception e) {
            Utils.notifyError(back, "HTTP", 30010, "http exception happend: " + e.toString());
        } finally {
            // 断开
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 读取HTTP内容
     *
     * @return byte[]
     * @throws IOException
     */
    byte[] readStream(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, so the whole body is held
        // in memory. It also closes the given stream, so callers must not reuse it.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        inputStream.close();
        return outputStream.toByteArray();
    }

}
