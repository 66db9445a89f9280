/*
 * Base for MVP fragments: onCreate calls initData before any view exists, then onCreateView
 * inflates the root layout and runs initView, initEvent and loadDataAsync in that order, so
 * subclass hooks can rely on mRootView being set. Presenters registered through addPresenter are
 * kept in a lazily created set.
 */
package com.iflytek.icola.lib_base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.HashSet;
import java.util.Set;

/**
 * Describe :Mvp的fragment基类
 */
public abstract class BaseMvpFragment extends BaseFragment
        implements IAddPresenterView, IMvpFragment {

    protected View mRootView;

    private Set<BasePresenter> mPresenters;

    @Override
    public void addPresenter(BasePresenter presenter) {
        // The set is created on first registration; adding the same presenter twice keeps a single
        // entry.
        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be assigned before initView runs, because $ looks views up inside mRootView.
        mRootView = LayoutInflater.from(mActivity).inflate(layoutId(), container, false);
        initView();
        initEvent();
        loadDataAsync();
        return mRootView;
    }


    /**
     * 在根布局中查找控件
     */
    public <T extends View> T $(@IdRes int resId) {
        return mRootView.findViewById(resId);
    }
}
