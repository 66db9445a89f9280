/*
 * Collects a score-sharing submission into request parameters and sends it under a fixed request
 * code, so callers can tell its result apart from other requests. A photo file that cannot be
 * found is reported through the failure callback instead of being sent.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 晒成绩：上传照片、考试类型、感言和选择的老师
 */
public class PhotoSubmitHelper extends HttpRequest {

    /** 晒图的请求码，获得麦子的提示按它区分 */
    public static final int REQUEST_CODE_SUN_PHOTO = 100;

    /**
     * Kept after sending, so the photo stays referenced until clearData drops it.
     */
    private RequestParams params;

    public PhotoSubmitHelper(Activity activity) {
        super(activity);
        setRequestCode(REQUEST_CODE_SUN_PHOTO);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/topStudent/submit";
    }

    public void submit(String achievementType, String feeling, List teachers, File photo, String courseId, String lessonId) {
        params = new RequestParams();
        params.put("achievementType", achievementType);
        // Optional fields are left out entirely when null; only achievementType and teacherIds are
        // always sent.
        if (feeling != null) {
            params.put("myGnosis", feeling);
        }
        StringBuilder teacherIds = new StringBuilder();
        if (teachers != null) {
            // Entries that are not BaseRoleInfo are skipped, and the ids are joined with commas.
            // For example, teachers with ids 7 and 9 give "7,9", and a null or empty list gives an
            // empty string.
            for (Object teacher : teachers) {
                if (teacher instanceof BaseRoleInfo) {
                    if (teacherIds.length() > 0) {
                        teacherIds.append(',');
                    }
                    teacherIds.append(((BaseRoleInfo) teacher).getId());
                }
            }
        }
        params.put("teacherIds", teacherIds.toString());
        if (courseId != null) {
            params.put("courseId", courseId);
        }
        if (lessonId != null) {
            params.put("lessionId", lessonId);
        }
        try {
            params.put("photo", photo);
        } catch (FileNotFoundException e) {
            // The failure is reported with error code 0 and the exception message, and no request
            // is sent.
            if (callback != null) {
                callback.onRequestFailure(this, 0, e.getMessage());
            }
            return;
        }
        sendRequest(params);
    }

    /** 上传结束后释放照片 */
    public void clearData() {
        params = null;
    }
}
