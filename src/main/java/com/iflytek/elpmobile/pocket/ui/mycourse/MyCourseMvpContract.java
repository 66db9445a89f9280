/*
 * Groups the three roles of the my-course screen: a presenter with three load actions, a view that
 * receives the model's result callbacks and controls page loading, and a model that sends the
 * matching network requests.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

public class MyCourseMvpContract {

    abstract static class MyCourseMvpPresenter extends MvpBasePresenter<MyCourseMvpView> {

        public abstract void loadReportInformation(Context context);

        public abstract void loadAlreadyCourses(Context context, int pageIndex, int pageSize);

        public abstract void loadCourseList(Context context);

    }

    /**
     * The view extends the model's callback type, so the presenter can forward each result to the
     * view under the same method name.
     */
    interface MyCourseMvpView extends MvpView, MyCourseMvpModel.OnMyCourseMvpModelCallback, IPageLoading {
    }

    interface IMyCourseMvpModel {

        void requestCourseReportInformation(Context context);

        void requestCourseListNew(Context context);

        void requestAlreadyCourse(Context context, int pageIndex, int pageSize);

    }

}
