/*
 * Stand-in for Umeng share (com.umeng.socialize.UMShareAPI), which can't be had here. No sharing
 * or sign-in app (QQ, WeChat, Weibo) is installed on this device: isInstall answers false, and a
 * sign-in ends as cancelled.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onCancel(platform, 0);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, 1, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
