package com.iflytek.elpmobile.framework.mvp.delegate;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * What a view that keeps its presenter through a delegate offers it.
 */
public interface MvpDelegateCallback {

    MvpPresenter createPresenter();

    MvpView getMvpView();

    MvpPresenter getPresenter();

    void setPresenter(MvpPresenter presenter);
}
