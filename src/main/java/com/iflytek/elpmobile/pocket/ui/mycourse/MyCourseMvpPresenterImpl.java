/*
 * Sits between the fragment and MyCourseMvpModel: load calls start model requests, and model
 * callbacks are relayed to the view under the same method names. Every entry point first checks
 * isViewAttached, so while no view is attached no request is started and results are dropped. The
 * full-page loader spans two requests: it is shown before the report request and stopped only when
 * the course list succeeds.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.content.Context;

import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;

import java.util.List;

public class MyCourseMvpPresenterImpl extends MyCourseMvpContract.MyCourseMvpPresenter implements MyCourseMvpModel.OnMyCourseMvpModelCallback {

    private MyCourseMvpModel model;

    public MyCourseMvpPresenterImpl() {
        // The model gets this presenter as its callback, so each presenter owns its own model.
        model = new MyCourseMvpModel(this);
    }

    @Override
    public void loadReportInformation(Context context) {
        if (isViewAttached()) {
            getView().showPageLoading();
            model.requestCourseReportInformation(context);
        }
    }

    @Override
    public void loadCourseList(Context context) {
        if (isViewAttached()) {
            model.requestCourseListNew(context);
        }
    }

    @Override
    public void loadAlreadyCourses(Context context, int pageIndex, int pageSize) {
        if (isViewAttached()) {
            model.requestAlreadyCourse(context, pageIndex, pageSize);
        }
    }

    @Override
    public void requestCourseReportInformationSuccess(String linkUrl, String showTitle, boolean isNew, long currentTime) {
        if (isViewAttached()) {
            getView().requestCourseReportInformationSuccess(linkUrl, showTitle, isNew, currentTime);
        }
    }

    @Override
    public void requestCourseReportInformationFailure() {
        if (isViewAttached()) {
            getView().requestCourseReportInformationFailure();
        }
    }

    @Override
    public void requestCourseListNewSuccess(MyCourseList list) {
        if (isViewAttached()) {
            // A failed list request leaves the loader up, and the view checks isPageLoading to
            // decide whether to show an error page.
            if (getView().isPageLoading()) {
                getView().stopPageLoading();
            }
            getView().requestCourseListNewSuccess(list);
        }
    }

    @Override
    public void requestCourseListNewFailure() {
        if (isViewAttached()) {
            getView().requestCourseListNewFailure();
        }
    }

    @Override
    public void requestAlreadyCourseSuccess(List<DoneCourse> list) {
        if (isViewAttached()) {
            getView().requestAlreadyCourseSuccess(list);
        }
    }

    @Override
    public void requestAlreadyCourseFailure() {
        if (isViewAttached()) {
            getView().requestAlreadyCourseFailure();
        }
    }
}
