/*
 * The process-wide entry point that turns cache requests into intents for CacheHandlerService,
 * started with the SDK's context. Cleaning first raises the service's cancel flag, so a running
 * batch stops before the queued clean runs and clears the flag. Batch downloads are not sent at
 * once; they are passed to BoardSDK's runOnMainThread with a delay.
 */
package com.tencent.boardsdk.cache;

import android.content.Intent;

import com.tencent.boardsdk.BoardSDK;

import java.util.ArrayList;

public class CacheManager {
    public static volatile CacheManager instance;
    private static final byte[] SYNC = new byte[1];

    private CacheManager() {}

    /**
     * Double-checked locking: the volatile field and the second null check under the SYNC lock
     * ensure racing threads create only one instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only raises the flag. It stays raised, stopping each later batch, until a clean action
     * resets it.
     */
    public void cancelBatchDownload() {
        CacheHandlerService.cancelBatchDownload();
    }

    public void postCleanAction() {
        CacheHandlerService.cancelBatchDownload();
        Intent intent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
        intent.putExtra("action", CacheHandlerService.ACTION_CLEAN);
        BoardSDK.getInstance().getContext().startService(intent);
    }

    /** 启动缓存图片下载的行为
     *
     * @param url 要下载的图片url
     */
    public void postDownloadAction(String url) {
        Intent intent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
        intent.putExtra("action", CacheHandlerService.ACTION_DOWNLOAD);
        intent.putExtra("url", url);
        BoardSDK.getInstance().getContext().startService(intent);
    }

    public void postBatchDownAction(final ArrayList<String> urls) {
        // The default delay is 18000 ms, that is 18 seconds.
        postBatchDownAction(urls, 18000L);
    }

    public void postBatchDownAction(final ArrayList<String> urls, long delayTime) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
                intent.putExtra("action", CacheHandlerService.ACTION_BATCH_DOWNLOAD);
                intent.putStringArrayListExtra("urls", urls);
                BoardSDK.getInstance().getContext().startService(intent);
            }
        }, delayTime);
    }
}
