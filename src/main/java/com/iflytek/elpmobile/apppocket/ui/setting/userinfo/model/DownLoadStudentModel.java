/*
 * Requests the app download address through the network manager and reports the result to the
 * callback given at construction. The isOrganizationPage flag is not sent with the request. It is
 * held by the inner callback and handed back unchanged on success.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo.model;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.DownLoadStudentContract;
import com.iflytek.elpmobile.framework.network.HttpClient;

/**
 * 获取学生端的下载地址
 */
public class DownLoadStudentModel implements DownLoadStudentContract.IDownLoadStudentModel {

    public interface OnDownLoadStudentModelCallback {
        void onDownloadUrlSuccess(String url, boolean isOrganizationPage);

        void onDownloadUrlFailed(String errorMsg);
    }

    private OnDownLoadStudentModelCallback callback;

    public DownLoadStudentModel(OnDownLoadStudentModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getDownloadUrl(Context _context, final boolean isOrganizationPage) {
        AppEngine.getInstance().getNetworkManager().getAppDownloadUrl(_context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // String.valueOf turns a null result into the text "null", not a null reference.
                callback.onDownloadUrlSuccess(String.valueOf(result), isOrganizationPage);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onDownloadUrlFailed(errorMsg);
            }
        });
    }
}
