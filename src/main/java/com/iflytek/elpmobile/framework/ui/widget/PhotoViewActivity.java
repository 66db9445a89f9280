/*
 * Full-screen image viewer started through start with an image string and a cache flag. initView
 * sends that string down one of three load paths: a PNG data URI decoded in-process, a load
 * through the shared ImageLoader that shows and hides the progress bar, or a direct synchronous
 * BitmapUtils2 load. A single tap or the back key closes the screen with the zoom-out animation,
 * and a double tap switches the PhotoView between scale 1.0 and 1.5. onDestroy cleans up the
 * attacher the PhotoView was using, and onResume/onPause report the page to the Umeng agent.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoViewAttacher;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片预览页面
 */
public class PhotoViewActivity extends BaseActivity {

    private final static String TAG = "PhotoViewActivity";

    private String imageUrl;

    private ProgressBar progressBar;

    private PhotoView mPhotoView;

    /**
     * Does nothing when con is null. "img" and "cache" are the keys initView reads back, and the
     * receiving side treats a missing cache extra as true.
     */
    public static final void start(Context con, String path, boolean isCache) {
        if (con != null) {
            Intent it = new Intent();
            it.putExtra("img", path);
            it.putExtra("cache", isCache);
            it.setClass(con, PhotoViewActivity.class);
            con.startActivity(it);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedFinishFinishAnim = false;
        setContentView(AppResources.LayoutRes.layout_photo);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (!intent.hasExtra("img")) {
            finish();
        }
        Logger.debug(TAG, "initialize img = "
                + intent.getStringExtra("img") + " cache = "
                + intent.getBooleanExtra("cache", true));
        progressBar = (ProgressBar) findViewById(AppResources.ResId.loading);
        imageUrl = intent.getStringExtra("img");
        mPhotoView = (PhotoView) findViewById(AppResources.ResId.iv_photo);
        // Opaque white is set before any load, so the area around a letterboxed image, or the
        // whole view when nothing loads, is white.
        mPhotoView.setBackgroundColor(Color.argb(255, 255, 255, 255));
        // The tap listener is attached before the empty-string check, so even a blank viewer can
        // still be closed with a single tap.
        mPhotoView.setOnDoubleTapListener(new GestureListener());
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Data URIs are tested first so they never reach ImageLoader or BitmapUtils2.
        if (isBase64Image(imageUrl)) {
            Bitmap bitmap = decodeBase64(imageUrl);
            if (bitmap != null) {
                mPhotoView.setImageBitmap(bitmap);
            }
        } else {
            // A missing extra counts as true, so only an explicit false takes the direct-load
            // branch.
            if (intent.getBooleanExtra("cache", true)) {
                // Whitespace is trimmed only on this path; the direct-load branch gets the string
                // exactly as passed.
                imageUrl = imageUrl.trim();
                ImageLoader.getInstance().displayImage(imageUrl, mPhotoView,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // The spinner follows the loader: it is shown on start and hidden
                                // on both failure and completion, so it does not stay visible
                                // after either outcome.
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                try {
                    // Runs on the UI thread; an OutOfMemoryError from a large image closes the
                    // page instead of letting the error escape.
                    Bitmap bitmap = BitmapUtils2.loadBitmap(imageUrl);
                    mPhotoView.setImageBitmap(bitmap);
                } catch (OutOfMemoryError error) {
                    finish();
                }
            }
        }
    }

    /**
     * Returns null for null or empty input, for input that is nothing but the prefix, or when
     * BitmapFactory cannot decode the bytes. The prefix is removed by its length of 22 characters,
     * so a 30-character input keeps only its last 8 characters for Base64 decoding.
     */
    private Bitmap decodeBase64(String imgBase) {
        Bitmap bitmap = null;
        if (imgBase != null && imgBase.length() != 0) {
            imgBase = imgBase.substring("data:image/png;base64,".length());
            if (imgBase != null && imgBase.length() != 0) {
                byte[] decode = imgBase.getBytes();
                decode = Base64.decode(decode, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }
        }
        return bitmap;
    }

    /**
     * 判断字符串是否是图片的base64编码
     */
    private boolean isBase64Image(String content) {
        // Only the PNG form of data URI is recognised; any other string goes to the URL branches.
        return !TextUtils.isEmpty(content)
                && content.contains("data:image/png;base64,");
    }

    @Override
    public void onDestroy() {
        // The cast relies on getAttacher returning a PhotoViewAttacher.
        super.onDestroy();
        mPhotoView.getAttacher().cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause under the same TAG, so the agent measures time spent
        // on this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @Override
    public void onBackPressed() {
        // overridePendingTransition has to follow finish to replace the default exit animation; 0
        // means no enter animation for the screen underneath.
        finish();
        overridePendingTransition(0, AppResources.AnimRes.zoomout);
    }

    /**
     * Handles the PhotoView's tap gestures: a confirmed single tap closes the page the same way as
     * the back key, and a double tap toggles the zoom.
     */
    private class GestureListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            finish();
            overridePendingTransition(0, AppResources.AnimRes.zoomout);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // The 0.1 margin treats a near-1 scale as unzoomed: at 1.05 the difference of 0.05 is
            // not above 0.1, so it zooms to 1.5; at 1.5 the difference of 0.5 is above 0.1, so it
            // resets to 1.0.
            if (mPhotoView.getScale() - 1.0f > 0.1f) {
                mPhotoView.setScale(1.0f);
            } else {
                mPhotoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    }

}
