/*
 * Sends the three network requests of the my-course screen through CourseApi and turns each raw
 * response into a typed result for the callback given to the constructor. Network errors and parse
 * errors both end in the failure callback of the request concerned. The context must be an
 * Activity, because each request casts it before calling CourseApi.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.utils.PrefUtils;

import java.util.List;

import org.json.JSONObject;

public class MyCourseMvpModel implements MyCourseMvpContract.IMyCourseMvpModel {

    /**
     * Receives every result; on this screen it is the presenter, which passes itself in and
     * forwards results to the view.
     */
    private OnMyCourseMvpModelCallback mOnMyCourseMvpModelCallback;
    /**
     * Page size sent with the course-list request; load-more uses the page size passed in by its
     * caller instead.
     */
    private static final int PAGE_SIZE = 10;

    public MyCourseMvpModel(OnMyCourseMvpModelCallback onMyCourseMvpModelCallback) {
        mOnMyCourseMvpModelCallback = onMyCourseMvpModelCallback;
    }

    @Override
    public void requestCourseReportInformation(Context context) {

        CourseApi.requestCourseReport((Activity) context, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String responseObject) {
                try {
                    // getString and getLong throw when a field is missing or of the wrong type, so
                    // an incomplete response goes to the catch and becomes a failure.
                    JSONObject jsonObject = new JSONObject(responseObject);
                    String reportUrl = jsonObject.getString("linkUrl");
                    String reportTitle = jsonObject.getString("showTitle");
                    long reportTime = jsonObject.getLong("currentTime");
                    // A report counts as new when the server time is later than the stored time.
                    // With nothing stored, the default 0 makes any positive time new: for example,
                    // stored 0 and currentTime 1500 give true. This class only reads the stored
                    // time.
                    long oldTime = PrefUtils.getLong("KEY_GET_COURSE_REPORT_TIME", 0L);
                    boolean reportNew = reportTime > oldTime;
                    mOnMyCourseMvpModelCallback.requestCourseReportInformationSuccess(reportUrl, reportTitle, reportNew, reportTime);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    mOnMyCourseMvpModelCallback.requestCourseReportInformationFailure();
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                mOnMyCourseMvpModelCallback.requestCourseReportInformationFailure();
            }
        });

    }

    @Override
    public void requestCourseListNew(Context context) {
        CourseApi.requestMyCourseList((Activity) context, PAGE_SIZE, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String responseObject) {
                try {
                    Gson gson = new Gson();
                    // Only JsonSyntaxException is caught here; a body that Gson parses to null is
                    // passed on as a null list, and the view treats a null list as empty.
                    MyCourseList list = gson.fromJson(responseObject, MyCourseList.class);
                    mOnMyCourseMvpModelCallback.requestCourseListNewSuccess(list);
                } catch (JsonSyntaxException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    mOnMyCourseMvpModelCallback.requestCourseListNewFailure();
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                mOnMyCourseMvpModelCallback.requestCourseListNewFailure();
            }
        });
    }

    @Override
    public void requestAlreadyCourse(Context context, int pageIndex, int pageSize) {
        CourseApi.requestDoneCourseList((Activity) context, pageIndex, pageSize, 1, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String responseObject) {
                try {
                    JSONObject jsonObject = new JSONObject(responseObject);
                    // optString does not throw when the key is missing, so only a malformed body
                    // or bad list JSON reaches the catch.
                    String list = jsonObject.optString("list");
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type, so Gson builds DoneCourse objects and
                    // not generic maps.
                    List<DoneCourse> doneCourses = gson.fromJson(list, new TypeToken<List<DoneCourse>>() {
                    }.getType());
                    mOnMyCourseMvpModelCallback.requestAlreadyCourseSuccess(doneCourses);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    mOnMyCourseMvpModelCallback.requestAlreadyCourseFailure();
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                mOnMyCourseMvpModelCallback.requestAlreadyCourseFailure();
            }
        });
    }

    /**
     * One success and failure pair per request; the presenter implements it to relay results, and
     * the view extends it to receive them.
     */
    public interface OnMyCourseMvpModelCallback {

        void requestCourseReportInformationSuccess(String linkUrl, String showTitle, boolean isNew, long currentTime);

        void requestCourseReportInformationFailure();


        void requestCourseListNewSuccess(MyCourseList list);

        void requestCourseListNewFailure();


        void requestAlreadyCourseSuccess(List<DoneCourse> list);

        void requestAlreadyCourseFailure();

    }
}
