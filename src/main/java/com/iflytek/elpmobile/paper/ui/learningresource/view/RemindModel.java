/*
 * Asks the server for a remind date and reports it to a callback, starting the request as soon as
 * the object is constructed. A non-empty "date" field counts as success. An empty one, a failed
 * request or a response that is not a JSON object counts as failure, and a response without a
 * "date" key calls neither method.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;

import org.json.JSONObject;

public class RemindModel {

    private OnRemindModelCallback mCallback;

    public RemindModel(Context context, OnRemindModelCallback callback) {
        // Assigned before the request starts, because the response handlers call it without a null
        // check.
        mCallback = callback;
        requestRemind(context);
    }

    public void requestRemind(Context context) {
        PaperEngine.getInstance().getNetworkManager().requestRecDateWithTag(context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if (object.has("date")) {
                        String date = object.optString("date");
                        if (!TextUtils.isEmpty(date)) {
                            mCallback.requestRemindSuccess(date);
                        } else {
                            mCallback.requestRemindFailure();
                        }
                    }
                } catch (Exception e) {
                    mCallback.requestRemindFailure();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                mCallback.requestRemindFailure();
            }
        }, "ZhixuebaoWholeFragment");
    }

    public interface OnRemindModelCallback {
        void requestRemindSuccess(String date);

        void requestRemindFailure();
    }
}
