/*
 * Configures the Universal Image Loader singleton once and sends display calls through it. init
 * builds a three-thread configuration whose default options cache in memory and on disk with no
 * placeholder. It adds an unlimited disk cache only when a folder is given. loader() initialises
 * lazily with the app context and no folder, so whichever call comes first fixes the
 * configuration.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.core.AppController;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Network and file pictures into views, through Universal Image Loader with a disk cache in the
 * app's folder.
 */
public class ImageLoader2 {

    public static synchronized void init(Context context, String cacheDir) {
        // The library's singleton takes one configuration; later calls, even with another folder,
        // change nothing. synchronized keeps two threads from both passing this check.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .defaultDisplayImageOptions(createOptions(0, true, true));
        // Without a folder the library keeps its own default disk cache.
        if (cacheDir != null) {
            File dir = new File(cacheDir);
            dir.mkdirs();
            // UnlimitedDiskCache evicts nothing, so the folder grows with each new picture.
            builder.diskCache(new UnlimitedDiskCache(dir));
        }
        ImageLoader.getInstance().init(builder.build());
    }

    private static ImageLoader loader() {
        if (!ImageLoader.getInstance().isInited()) {
            init(AppController.getInstance().getContext(), null);
        }
        return ImageLoader.getInstance();
    }

    /** Options that show the given picture while loading, for an empty address and on failure. */
    public static DisplayImageOptions createOptions(int placeholderRes, boolean cacheInMemory, boolean cacheOnDisk) {
        // Resource id 0 means no placeholder is shown. considerExifParams turns pictures by their
        // EXIF orientation, and RGB_565 halves the memory per pixel.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions createOptions(int placeholderRes) {
        return createOptions(placeholderRes, true, true);
    }

    public static void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        loader().displayImage(uri, view, options);
    }

    public static void displayImage(String uri, ImageView view, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        loader().displayImage(uri, view, options, listener);
    }
}
