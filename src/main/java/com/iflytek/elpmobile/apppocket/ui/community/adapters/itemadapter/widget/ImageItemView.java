/*
 * Base for item views that show images: it loads thumbnails through the shared image loader with a
 * cached blank placeholder, measures the status bar height once at construction, and can favorite
 * a thread over the network and then broadcast the result to the community message center and two
 * activities.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.apppocket.ui.community.activities.MyCollectListActivity;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.message.CommunityMessageCenter;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageItemView<T> extends AbstractItemView {
    protected List<ImageInfo> imageInfos = new ArrayList<>();
    protected int statusBarHeight;
    private Bitmap blankBitmap = null;

    public ImageItemView(Context context, Object type, ItemListener itemListener) {
        super(context, type, itemListener);
        statusBarHeight = getStatusBarHeight(context);
    }

    protected void loadThumbnail(ImageView imageView, ThreadInfo info, String url) {
        // The view's tag holds the bound thread id, so a repeat call for the same thread skips
        // loading even if the URL differs, while binding another thread reloads.
        if (imageView.getTag() == null  || !info.id.equals(imageView.getTag())) {
            imageView.setTag(info.id);
            // The same placeholder shows while loading and on failure.
            BitmapDrawable blank = new BitmapDrawable(getResources(), getBlankBitmap());
            ImageLoader.getInstance().displayImage(url, imageView,
                    new DisplayImageOptions.Builder().showImageOnLoading(blank).showImageOnFail(blank).build());
        }
    }

    /**
     * 获取占位bitmap
     */
    private Bitmap getBlankBitmap() {
        if (blankBitmap == null) {
            // Decoded once per view and reused for every thumbnail it loads.
            blankBitmap = DefaultImageLoader.loadBitmap(getContext(), R.drawable.img_blank_default);
        }
        return blankBitmap;
    }

    /**
     * get the status bar height
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        try {
            // Reads the internal status_bar_height resource id by reflection, then converts it to
            // pixels; any failure is printed and -1 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(height);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return statusBarHeight;
    }

    /**
     * 添加到收藏。
     */
    protected void addToCollection(final ThreadInfo threadInfo) {
        // Only a successful reply produces a message; failures are dropped without any feedback.
        AppEngine.getInstance().getNetworkManager().favoritePost(getContext(), threadInfo.id, true, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                Message msg = new Message();
                // Receivers identify this event by what 1001, read the thread from obj and its
                // cagelogId from arg1; the same Message object goes to all three receivers.
                msg.what = 1001;
                msg.obj = threadInfo;
                msg.arg1 = threadInfo.cagelogId;
                CommunityMessageCenter.getInstance().postMessage(msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(MyCollectListActivity.class, msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(BoardActivity.class, msg);

            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

}
