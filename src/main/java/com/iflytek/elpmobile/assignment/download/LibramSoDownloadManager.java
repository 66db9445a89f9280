/*
 * Makes sure a native decoding library file is present and initializes Vitamio from it, reporting
 * each step to one LibramLoadListener. startDownload checks for the file at
 * VideoPlayConfig.LIB_PATH and initializes at once if it exists; otherwise it asks NetworkManager
 * for a download URL and hands that URL to the framework DownloadManager, with this object as
 * observer. Download callbacks are passed on to the listener, and a finished download starts
 * initialization on an AsyncTask whose result reaches the listener as onLoadSuccess or
 * onError2(url, -1). The listener field is shared state that startDownload, loadSo and setListener
 * each replace.
 */
package com.iflytek.elpmobile.assignment.download;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayConfig;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import io.vov.vitamio.Vitamio;

import java.io.File;

public class LibramSoDownloadManager implements DownloadObserver {

    private static final String logTag = "LibramSoDownloadManager";

    private LibramLoadListener listener = null;
    private Context context;

    /**
     * Created lazily by getInstance and keeps the application context rather than the caller's
     * context.
     */
    private static LibramSoDownloadManager instance;

    /**
     * Holds the last URL the server returned; it is reported with onError2 when initialization
     * fails, and stays null if no URL has been fetched yet.
     */
    private String downloadUrl;

    private LibramSoDownloadManager(Context context) {
        this.context = context;
    }

    public static LibramSoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new LibramSoDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * isWifiMode is only used on the fetch path, where it is passed to DownloadManager.download;
     * an existing file skips the network entirely.
     */
    public void startDownload(boolean isWifiMode, LibramLoadListener listener) {
        Logger.log(logTag, "startDownload");
        this.listener = listener;
        if (isSoDownloaded()) {
            initVitamio();
        } else {
            fetchDownloadUrl(isWifiMode);
        }
    }

    public void loadSo(LibramLoadListener libramListener) {
        Logger.log(logTag, "startLoadSo");
        listener = libramListener;
        initVitamio();
    }

    public boolean isSoDownloaded() {
        File file = new File(VideoPlayConfig.LIB_PATH);
        if (file == null || !file.exists()) {
            return false;
        }

        return true;
    }


    public void setListener(LibramLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The request is sent with the current user token; the callbacks below either download, retry,
     * or report failure.
     */
    private void fetchDownloadUrl(final boolean isWifiMode) {
        AppEngine appEngine = AppEngine.getInstance();
        NetworkManager networkManager = (NetworkManager) appEngine.getManager((byte) 1);
        String token = UserManager.getInstance().getToken();
        networkManager.getVideoDecode(token, new HttpClient.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean success, String token) {
                if (success) {
                    // After a successful token refresh the whole request is sent again with the
                    // same isWifiMode; a failed refresh ends here without telling the listener.
                    fetchDownloadUrl(isWifiMode);
                }
            }

            @Override
            public void onSuccess(Object data) {
                Logger.log(logTag, data.toString());
                downloadUrl = data.toString();
                if (downloadUrl != null) {
                    DownloadManager.getInstance(context).download(downloadUrl, StorageUtils.downloadPath, "libram.so", isWifiMode, LibramSoDownloadManager.this);
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // Shows the server's error for 2000 ms, then reports it with a null URL because no
                // download URL exists yet.
                CustomToast.show(context, errorCode, error, 2000);
                if (listener != null) {
                    listener.onError2(null,errorCode);
                }
            }
        });
    }

    /**
     * Runs Vitamio.initialize in doInBackground, off the main thread, and delivers the Boolean
     * result in onPostExecute, so listener callbacks come on the main thread.
     */
    private void initVitamio() {
        (new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                return initLibrary(params);
            }

            @Override
            protected void onPreExecute() {
            }

            protected Boolean initLibrary(Object ... params) {
                // With no library path, initialization is treated as a failure rather than
                // attempted.
                if (VideoPlayConfig.LIB_PATH != null) {
                    return Boolean.valueOf(Vitamio.initialize(LibramSoDownloadManager.this.context, VideoPlayConfig.LIB_PATH));
                }
                return Boolean.valueOf(false);
            }

            @Override
            protected void onPostExecute(Object result) {
                this.onInitDone(((Boolean)result).booleanValue());
            }

            protected void onInitDone(boolean result) {
                if (result) {
                    if (listener != null) {
                        listener.onLoadSuccess();
                    }
                } else if (listener != null) {
                    // A failed initialization is reported with error code -1 and the last fetched
                    // URL, which may be null.
                    listener.onError2(downloadUrl, -1);
                }
            }
        }).execute(new Object[0]);
    }

    /**
     * The four observer methods below pass framework download events on to the current listener,
     * if one is set.
     */
    @Override
    public void onDownloadStart(String s) {
        if (listener != null) {
            listener.onStart(s);
        }
    }

    @Override
    public void onDownloadProcess(String s, int i) {
        if (listener != null) {
            listener.onProgress(s, i);
        }
    }

    @Override
    public void onDownloadError(String s, int i) {
        if (listener != null) {
            listener.onError2(s, i);
        }
    }

    /**
     * The listener hears onFinish first; the outcome of the initialization that follows arrives
     * later, asynchronously, as onLoadSuccess or onError2.
     */
    @Override
    public void onDownloadFinish(String s) {
        if (listener != null) {
            listener.onFinish(s);
        }
        initVitamio();
    }

    /**
     * Receives download and load events for the library; onError2 carries either a download error
     * code, a network request error code, or -1 when initialization fails.
     */
    public interface LibramLoadListener {

        public void onLoadSuccess();

        public void onStart(String url);

        public void onProgress(String url, int percent);

        public void onFinish(String url);

        public void onError2(String url, int errorCode);
    }
}
