/*
 * Presenter for the test screens, calling TestMvpModel and turning its callbacks into view
 * updates. Every view call is guarded by the view being attached. On success or failure it hides
 * loading, then shows a fixed success text or a fixed error, ignoring the data and code the model
 * returns.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;

public  class TestMvpPresenterImpl extends TestMvpContract.TestMvpPresenter implements TestMvpModel.OnTestMvpModelListener {

    /**
     * The model is created with this presenter as its listener, so its results come back through
     * onRequestDataSuccess and onRequestDataFailure.
     */
    private TestMvpModel model = new TestMvpModel(this);

    @Override
    public void requestData2(Context context, String name) {

        // Loading is shown before the attach check. If no view is attached, nothing is shown and
        // no request is sent.
        showLoading();
        if (isViewAttached()) {
            model.requestData(context, name);
        }
    }

    @Override
    public void cancelRequest2(Context context) {

    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void onRequestDataSuccess(String data) {

        hideLoading();

        if (isViewAttached()) {
            getView().showData("获取数据成功");
        }
    }

    @Override
    public void onRequestDataFailure(int errorCode, String error) {

        hideLoading();

        // Always passes -1 and a fixed message, whatever errorCode and error the model reported.
        ifViewAttached(new MvpBasePresenter.ViewAction<TestMvpContract.TestMvpView>() {
            @Override
            public void run(@NonNull TestMvpContract.TestMvpView view) {
                view.showError(-1, "获取数据失败");
            }
        });

    }
}
