/*
 * Defines the two sides of the course report screen. The view receives either a report or an error
 * signal, and the presenter starts a load for a given course id.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;

public interface CourseReportContract {
    interface CourseReportView extends MvpView {

        void showReport(CourseReport report);

        /**
         * Called only on a request failure; a response that cannot be parsed goes to showReport
         * with null instead.
         */
        void showLoadError();
    }

    abstract class CourseReportPresenter extends MvpBasePresenter<CourseReportView> {

        public abstract void loadReport(Context context, String courseId);
    }
}
