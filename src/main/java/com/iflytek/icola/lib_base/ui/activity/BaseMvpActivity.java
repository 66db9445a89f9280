/*
 * Base of the MVP screens: onCreate sets the layout from layoutId, then runs initData, initView,
 * initEvent and loadDataAsync in that order. Presenters that register through addPresenter are
 * detached in onDestroy, so their callbacks stop reaching a closed screen.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMvpActivity extends AppCompatActivity implements IAddPresenterView {

    protected final String TAG = getClass().getSimpleName();

    private Set<BasePresenter> mPresenters;

    @LayoutRes
    public abstract int layoutId();

    public abstract void initData();

    public abstract void initView();

    public void initEvent() {
    }

    protected void loadDataAsync() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        initData();
        initView();
        initEvent();
        loadDataAsync();
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    protected void onDestroy() {
        if (mPresenters != null) {
            for (BasePresenter presenter : mPresenters) {
                presenter.detachView();
            }
            mPresenters.clear();
        }
        super.onDestroy();
    }

    /**
     * 查找控件
     */
    public <T extends View> T $(@IdRes int resId) {
        return findViewById(resId);
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
