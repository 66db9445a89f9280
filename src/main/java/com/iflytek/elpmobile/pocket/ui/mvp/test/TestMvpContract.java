/*
 * Groups the model, view and presenter roles of the test MVP screens. The presenter is typed to
 * TestMvpView, so its getView returns that interface, and both test activities implement it.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class TestMvpContract {
    interface ITestMvpModel {
        void requestData(final Context context, final String name);

        void cancelRequest(Context context);
    }

    interface TestMvpView extends MvpView {
        void showData(String data);

        void showError(int errorCode, String error);

        void showLoading();

        void hideLoading();
    }

    /**
     * An abstract class rather than an interface, so presenters inherit the view attach and lookup
     * logic of MvpBasePresenter.
     */
    static abstract class TestMvpPresenter extends MvpBasePresenter<TestMvpContract.TestMvpView> {
        public abstract void requestData2(final Context context, final String name);

        public abstract void cancelRequest2(final Context context);
    }
}
