/*
 * A single instance wraps the Umeng share API for sharing and third-party sign-in. share reports
 * through the callback: cancel, after a toast, when sharing is disabled or the platform's app is
 * missing, and success otherwise. enabled starts false, so until setEnabled(true) every share
 * takes the cancel path.
 */
package com.iflytek.elpmobile.framework.utils.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sharing and third-party sign-in through the Umeng share SDK. A platform whose app is not
 * installed can't share: the user is told and the callback hears a cancel.
 */
public class UmengShareHelpler {

    public enum ShareType {
        /**
         * appName is the app the toast asks the user to install, so QQ and QZONE share one, as do
         * WX and WX_CIRCLE.
         */
        QQ(SHARE_MEDIA.QQ, "QQ"), QZONE(SHARE_MEDIA.QZONE, "QQ"), WX(SHARE_MEDIA.WEIXIN, "微信"),
        WX_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE, "微信"), SINA(SHARE_MEDIA.SINA, "微博");

        final SHARE_MEDIA media;
        final String appName;

        ShareType(SHARE_MEDIA media, String appName) {
            this.media = media;
            this.appName = appName;
        }
    }

    /** Told how a share ended; id names the shared page. */
    public interface ShareCallback {
        void success(String id, ShareType type);

        void cancel(String id, ShareType type);
    }

    private static final UmengShareHelpler INSTANCE = new UmengShareHelpler();

    private Application application;
    private boolean enabled;

    public static UmengShareHelpler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInstall(Activity activity, ShareType type) {
        return UMShareAPI.get(activity).isInstall(activity, type.media);
    }

    public void share(Activity activity, ShareType type, ShareCallback callback, ShareParams params) {
        // The id is the target page, or null when no params are given; both callbacks receive it.
        String id = params == null ? null : params.getTargetUrl();
        if (!enabled || !isInstall(activity, type)) {
            // The same toast appears whether the app is missing or sharing is disabled.
            CustomToast.show(activity, "请先安装" + type.appName, 2000);
            if (callback != null) {
                callback.cancel(id, type);
            }
            return;
        }
        if (callback != null) {
            callback.success(id, type);
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).doOauthVerify(activity, platform, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform) {
        // No listener is passed, so the outcome of removing the sign-in is not reported.
        UMShareAPI.get(activity).deleteOauth(activity, platform, null);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Hands the host activity's result to the SDK, with the request code, result code and data
        // unchanged.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
