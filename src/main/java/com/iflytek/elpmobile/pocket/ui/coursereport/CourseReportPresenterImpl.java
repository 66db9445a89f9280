/*
 * Requests a course report and turns the response string into a CourseReport with Gson. If parsing
 * throws, null is delivered to the view's showReport. A network failure goes to showLoadError
 * instead. Each callback first checks that the view is still attached, so a reply that arrives
 * after the screen is gone is dropped.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;

public class CourseReportPresenterImpl extends CourseReportContract.CourseReportPresenter {

    @Override
    public void loadReport(Context context, String courseId) {
        AppContext.getInstance().getNetworkManager().getLessonReportList(context, courseId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                CourseReport report = null;
                try {
                    // The cast assumes the request helper delivers the body as a String; a
                    // different type throws and is caught below like a parse error.
                    report = new Gson().fromJson((String) response, CourseReport.class);
                } catch (Exception e) {
                    // unparsable response: an empty report is shown
                    report = null;
                } finally {
                    // The finally block makes sure the view hears back on both a parse success and
                    // a parse failure, so its loading indicators are cleared either way.
                    if (isViewAttached()) {
                        getView().showReport(report);
                    }
                }
            }

            @Override
            public void onFailed(int status, String msg) {
                if (isViewAttached()) {
                    getView().showLoadError();
                }
            }
        });
    }
}
