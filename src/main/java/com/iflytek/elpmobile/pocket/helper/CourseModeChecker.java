/*
 * Asks the server for a course's mode and reports through a callback whether it is live, which
 * means modeType 2. Call setCallback before check. The constructor keeps only the Context, and
 * check takes the course code separately. Request errors and bodies that cannot be parsed both
 * report false, and every path checks the callback for null.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.app.AppContext;

import org.json.JSONObject;

/**
 * 检验课程模式，modeType为2时是直播
 */
public class CourseModeChecker {

    private Context context;
    private CourseModeCallback callback;

    public void setCallback(CourseModeCallback callback) {
        this.callback = callback;
    }

    /**
     * 课程模式检查
     *
     * @param courseCode 课程Code
     */
    public CourseModeChecker(Context context, String courseCode) {
        // The courseCode argument is not stored; only the code passed to check is sent.
        this.context = context;
    }

    public void check(String courseCode) {
        // A request goes out when the code is non-empty or when no callback is set. An empty code
        // with a callback set reports false at once, without a request.
        if (!TextUtils.isEmpty(courseCode) || callback == null) {
            AppContext.getInstance().getNetworkManager().requestCourseMode(context, null, courseCode, new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object resultData) {
                    // A null or non-String result calls no callback at all, so the caller gets no
                    // answer in that case.
                    if (resultData != null && resultData instanceof String) {
                        try {
                            JSONObject resultObj = new JSONObject(resultData.toString());
                            // optInt returns 0 when modeType is absent, so such a body reports
                            // false. For example, {"modeType":2} reports true and {"modeType":1}
                            // reports false.
                            int modeType = resultObj.optInt("modeType");
                            if (modeType == 2 && callback != null) {
                                callback.onResult(true);
                            } else if (callback != null){
                                callback.onResult(false);
                            }
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            if (callback != null) callback.onResult(false);
        }
    }

    public interface CourseModeCallback {
        /**
         * 课程模式返回，表明是否是直播模式
         *
         * @param isLiveMode 是否为直播模式
         */
        void onResult(boolean isLiveMode);
    }
}
