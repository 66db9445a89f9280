/*
 * Loads an image URL into an ImageView through Universal Image Loader, with bundled placeholder
 * bitmaps for an empty URL, while loading, and on failure. displayImageOrDefault uses one resource
 * for all three cases and delegates to displayImageWithFallback. That method handles an empty URL
 * at once and otherwise attaches a listener that swaps bitmaps as the load goes on. The listener
 * holds the view weakly, so a pending load does not keep it alive.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * 图片加载工具类
 */
public final class ImageLoadHelper {

    /**
     * 加载图片，地址为空、加载中、加载失败时均显示同一默认图
     *
     * @param imageView 目标 ImageView
     * @param url       图片 URL
     * @param defaultResId 默认图资源 ID
     */
    public static void displayImageOrDefault(ImageView imageView, String url, int defaultResId) {
        displayImageWithFallback(imageView, url, defaultResId, defaultResId, defaultResId);
    }

    /**
     * 加载图片，地址为空时显示 loadingRes，加载中显示 loadingResId2，失败显示 errorRes
     *
     * @param imageView 目标 ImageView
     * @param url       图片 URL
     * @param loadingRes    URL 为空时显示的默认图资源 ID
     * @param loadingResId2 加载中显示的默认图资源 ID
     * @param errorRes      加载失败时显示的默认图资源 ID
     */
    public static void displayImageWithFallback(ImageView imageView, String url,
                                                 int loadingRes, int loadingResId2, int errorRes) {
        try {
            // An empty URL sets the loadingRes bitmap directly and skips the loader, so no
            // listener runs.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageBitmap(DefaultImageLoader.loadBitmap(imageView.getContext(), loadingRes));
                return;
            }

            // The listener sets every bitmap itself through its weak reference, using
            // loadingResId2 while loading and errorRes on failure.
            ImageLoader.getInstance().displayImage(url, imageView, new ImageViewLoadingListener(imageView, loadingResId2, errorRes));
        } catch (OutOfMemoryError e) {
            //ignore
        }
    }

    /**
     * 加载/失败回调 ImageLoadingListener
     * 使用 WeakReference 持有 ImageView。
     */
    private static class ImageViewLoadingListener implements ImageLoadingListener {
        /**
         * Weak so that a slow or abandoned load does not keep the view, and the activity it
         * belongs to, reachable.
         */
        private WeakReference<ImageView> imageRef;
        private int loadingRes;
        private int errorRes;

        ImageViewLoadingListener(ImageView imageView, int loadingRes, int errorRes) {
            this.imageRef = new WeakReference<ImageView>(imageView);
            this.loadingRes = loadingRes;
            this.errorRes = errorRes;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ImageView imageView = imageRef.get();
            if (imageView == null) {
                return;
            }
            // A resource id of 0 means no placeholder, and the view keeps what it showed.
            if (loadingRes != 0) {
                imageView.setImageBitmap(DefaultImageLoader.loadBitmap(imageView.getContext(), loadingRes));
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ImageView imageView = imageRef.get();
            if (imageView == null) {
                return;
            }
            // An errorRes of 0 leaves the loading placeholder or the previous image in place.
            if (errorRes != 0) {
                imageView.setImageBitmap(DefaultImageLoader.loadBitmap(imageView.getContext(), errorRes));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // 默认不处理，保持当前显示
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = imageRef.get();
            // A null bitmap leaves the loading placeholder in place.
            if (imageView != null && loadedImage != null) {
                imageView.setImageBitmap(loadedImage);
            }
        }
    }
}
