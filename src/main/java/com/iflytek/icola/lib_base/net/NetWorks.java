/*
 * Runs requests for the presenters: commonSendRequest subscribes on the io scheduler and answers
 * on the main thread, failing at once with a network error when the device is offline.
 * downloadWithUrl saves a URL into a file (resuming from a byte offset), reporting progress and
 * the outcome on the main thread; a file name ending in ".bak" loses that ending once complete.
 */
package com.iflytek.icola.lib_base.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.net.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class NetWorks {

    private static final String BAK_SUFFIX = ".bak";

    private static final NetWorks INSTANCE = new NetWorks();

    /**
     * Application context set by init. While it is null, commonSendRequest skips the offline check
     * and passes the request through.
     */
    private Context mContext;

    public static void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
    }

    public static NetWorks getInstance() {
        return INSTANCE;
    }

    /**
     * The offline check runs when this method is called, not when the result is subscribed. A
     * chain built now and subscribed later keeps the answer of this moment.
     */
    public <T> Observable<T> commonSendRequest(Observable<T> observable) {
        if (mContext != null && !NetUtils.isNetworkAvailable(mContext)) {
            return Observable.<T>error(new ApiException(ERROR.NETWORD_ERROR, "没有检查到网络"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    public void downloadWithUrl(String url, String savePath, String fileName, final long start,
                                final IDownloadProgressListener listener) {
        final DownloadInfo info = new DownloadInfo(url, savePath, fileName);
        info.readLength = start;
        // The Range header asks for bytes from start on: start 1024 sends "bytes=1024-". writeFile
        // then appends to the file because readLength is above zero.
        Disposable disposable = ServiceManager.getInstance().getService(DownloadService.class)
                .download("bytes=" + start + "-", url)
                .subscribeOn(Schedulers.io())
                .flatMap(body -> Observable.<Integer>create(emitter -> {
                    // Runs on the io thread; an IOException thrown by writeFile becomes onError
                    // and reaches onFail.
                    writeFile(body, info, emitter::onNext);
                    emitter.onComplete();
                }))
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progress) {
                        // Called only when the percentage changes, because distinctUntilChanged
                        // drops repeats from successive 8 KB chunks.
                        listener.progress(progress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The same DownloadInfo carries readLength, so the caller can resume from
                        // where the file stopped.
                        info.msg = e.getMessage();
                        listener.onFail(info);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        listener.onSuccess(info);
                    }
                });
        // Registered so DownloadManager.shutDown can dispose it; after that the listener gets no
        // more callbacks.
        DownloadManager.getDownloadManager().add(disposable);
    }

    private interface ProgressSink {
        void onProgress(int progress);
    }

    private static void writeFile(ResponseBody body, DownloadInfo info, ProgressSink sink) throws java.io.IOException {
        File dir = new File(info.savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, info.fileName);
        // A ranged answer's contentLength is only the rest of the file, so bytes already held are
        // added: 1000 held plus 3000 sent gives 4000. With unknown length (-1) and nothing held,
        // total is -1 and no progress is sent.
        long total = info.readLength + body.contentLength();
        info.contentLength = total;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, info.readLength > 0)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                info.readLength += n;
                if (total > 0) {
                    // The multiplication stays in long before the cast, so large files do not
                    // overflow: 2000 of 4000 bytes gives 50.
                    sink.onProgress((int) (info.readLength * 100 / total));
                }
            }
        }
        // The .bak name is dropped only after the whole body is written, replacing any file of the
        // final name. If the rename fails, fileName keeps .bak and the download still ends in
        // onSuccess.
        if (info.fileName.endsWith(BAK_SUFFIX)) {
            String finalName = info.fileName.substring(0, info.fileName.length() - BAK_SUFFIX.length());
            File target = new File(dir, finalName);
            if (target.exists()) {
                target.delete();
            }
            if (file.renameTo(target)) {
                info.fileName = finalName;
            }
        }
    }
}
