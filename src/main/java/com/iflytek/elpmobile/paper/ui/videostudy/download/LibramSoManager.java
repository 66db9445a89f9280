/*
 * Makes the native library at LIB_PATH available to the Vitamio player. If the file already exists
 * it is initialised at once. Otherwise its URL is requested from the server, the file is
 * downloaded into StorageUtils.LIB_DIR as libram.so, and it is initialised when the download
 * finishes. Progress and outcome go to a single LoadListener that each start call replaces.
 * Initialisation runs in an AsyncTask, keeping Vitamio.initialize off the UI thread, and ends in
 * onReady or onDownloadFailed with code -1.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.download;

import static com.iflytek.elpmobile.paper.ui.videostudy.data.Constants.LIB_PATH;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;

import io.vov.vitamio.Vitamio;

import java.io.File;

/**
 *
 * Libram.so 管理器
 */
public class LibramSoManager implements DownloadObserver {

    public interface LoadListener {
        void onReady();

        void onDownloadStart2(String key);

        void onDownloadProgress(String key, int progress);

        void onDownloadFinished(String key);

        void onDownloadFailed(String key, int error);
    }

    private static final String TAG = "LibramSoDownloadManager";
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static LibramSoManager instance;

    private Context context;
    private String soUrl;
    private LoadListener listener;

    private LibramSoManager(Context context) {
        this.context = context;
    }

    public static LibramSoManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the long-lived instance keeps no Activity.
            instance = new LibramSoManager(context.getApplicationContext());
        }
        return instance;
    }

    public void startDownload(boolean needSwitch, LoadListener listener) {
        Logger.debug(TAG, "startDownload");
        // The listener field is shared, so the latest caller's listener receives all later
        // callbacks, including those of a download already running.
        this.listener = listener;
        // 判断文件是否已经存在
        if (fileExists(LIB_PATH)) {
            // 文件存在，读取本地文件，加载so
            loadSo();
        } else {
            // needSwitch is only passed through to DownloadManager.download.
            requestDownloadUrl(needSwitch);
        }
    }

    public void startLoadSo(LoadListener listener) {
        Logger.debug(TAG, "startLoadSo");
        this.listener = listener;
        loadSo();
    }

    public boolean isSoReady() {
        return fileExists(LIB_PATH);
    }

    private boolean fileExists(String path) {
        return new File(path).exists();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    // 获得下载连接
    private void requestDownloadUrl(final boolean needSwitch) {
        PaperEngine.getInstance().getNetworkManager().requestVideoDecoderUrl(new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.debug(TAG, o.toString());
                soUrl = o.toString();
                if (soUrl != null) {
                    // This object is registered as the download observer, so the DownloadObserver
                    // callbacks below relay events to the listener.
                    DownloadManager.getInstance(context).download(soUrl, StorageUtils.LIB_DIR, "libram.so", needSwitch, LibramSoManager.this);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // A failed URL request shows a toast and reports the error code with a null key.
                CustomToast.show(context, i, s, 2000);
                if (listener != null) {
                    listener.onDownloadFailed(null, i);
                }
            }
        });
    }

    private void loadSo() {
        new AsyncTask() {
              @Override
              protected void onPreExecute() {
              }

              @Override
              protected Object doInBackground(Object[] objects) {
                  return initVitamio(objects);
              }

              @Override
              protected void onPostExecute(Object object) {
                  onInitResult((Boolean) object);
              }

              protected Boolean initVitamio(Object... obj) {
                  // The boolean result of Vitamio.initialize is handed to onPostExecute on the UI
                  // thread.
                  return LIB_PATH == null ? false : Vitamio.initialize(context, LIB_PATH);
              }

              protected void onInitResult(Boolean result) {
                  // A false result, including a null LIB_PATH, reaches the listener as
                  // onDownloadFailed(null, -1), the same callback used for download errors.
                  if (result && listener != null) {
                      listener.onReady();
                  } else if (listener != null) {
                      listener.onDownloadFailed(null, -1);
                  }
              }
        }.execute();
    }

    @Override
    public void onDownloadStart(String key) {
        if (listener != null) {
            listener.onDownloadStart2(key);
        }
    }

    @Override
    public void onDownloadProcess(String key, int progress) {
        if (listener != null) {
            listener.onDownloadProgress(key, progress);
        }
    }

    @Override
    public void onDownloadError(String key, int code) {
        if (listener != null) {
            listener.onDownloadFailed(key, code);
        }
    }

    @Override
    public void onDownloadFinish(String key) {
        if (listener != null) {
            listener.onDownloadFinished(key);
        }
        // Initialisation runs after a finished download even when no listener is set.
        loadSo();
    }
}
