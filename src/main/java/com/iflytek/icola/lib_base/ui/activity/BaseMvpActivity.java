/*
 * Base of the MVP screens: onCreate sets the layout from layoutId, then runs initData, initView,
 * initEvent and loadDataAsync in that order. The layout's back view (id iv_back), when it has one,
 * is baseBackView and closes the screen unless the screen sets it otherwise. showProgress and
 * hideProgress show and hide a loading dialog. Presenters that register through addPresenter are
 * detached in onDestroy, so their callbacks stop reaching a closed screen.
 */
package com.iflytek.icola.lib_base.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.views.LoadingDialog;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMvpActivity extends AppCompatActivity implements IAddPresenterView {

    protected final String TAG = getClass().getSimpleName();

    /** 标题栏返回键，布局中没有时为 null */
    protected View baseBackView;

    private Set<BasePresenter> mPresenters;
    private LoadingDialog mProgressDialog;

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
        baseBackView = findViewById(AppResources.id.iv_back);
        if (baseBackView != null) {
            baseBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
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

    public void showProgress(boolean cancelable, String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog.Builder(this).build();
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setTitle(message);
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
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
