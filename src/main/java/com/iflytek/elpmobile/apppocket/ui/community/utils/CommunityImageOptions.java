/*
 * Lazily builds and caches the image-loader display options used for community avatars.
 */
package com.iflytek.elpmobile.apppocket.ui.community.utils;

import com.iflytek.elpmobile.apppocket.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 社区图片加载参数
 */
public class CommunityImageOptions {
    private static DisplayImageOptions avatarOptions;

    /**
     * 头像：圆形，加载中与失败时显示默认头像
     */
    public static DisplayImageOptions getAvatarImageOptions() {
        // Built on the first call and reused afterwards, so every avatar request shares one
        // options object.
        if (avatarOptions == null) {
            // The default icon covers loading, empty URIs and failures, and caching is on in
            // memory and on disk. A corner radius of 1000 px is larger than an avatar view, so the
            // image renders as a circle.
            avatarOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.community_default_icon)
                    .showImageForEmptyUri(R.drawable.community_default_icon)
                    .showImageOnFail(R.drawable.community_default_icon)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(1000))
                    .build();
        }
        return avatarOptions;
    }
}
