/*
 * Thin singleton over Universal Image Loader. The first getInstance makes sure the library is
 * initialized, and displayImage loads each URL into its ImageView with in-memory caching.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（交给 Universal Image Loader，未初始化时按默认配置初始化）
 */
public class ImageLoader {

    private static ImageLoader sInstance;
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    private ImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // A configuration the host has already set is kept; defaults, built from the application
        // context, apply only when none exists.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Created lazily under synchronization, so the context matters only on the first call.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    public void displayImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    public void cleanCache() {
        // Clears only the memory cache; the disk cache is not touched by this call.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }
}
