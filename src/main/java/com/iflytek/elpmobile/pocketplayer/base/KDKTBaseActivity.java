/*
 * Base activity that sets the layout from bindLayout, then calls initView, and offers a blocking
 * spinner dialog for waits.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 空中课堂页面基类：子类给出布局并初始化控件，另提供加载框
 */
public abstract class KDKTBaseActivity extends AppCompatActivity {

    /**
     * loading
     */
    protected KProgressHUD mKProgressHUD;

    public abstract int bindLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView so that subclasses can find their views.
        setContentView(bindLayout());
        initView(savedInstanceState);
    }

    protected void showLoading(Context context, String string) {
        // Each call creates and shows a new non-cancellable HUD and keeps only the latest one in
        // mKProgressHUD, which dismissLoading closes.
        mKProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel(string)
                .show();
    }

    protected void dismissLoading() {
        if (mKProgressHUD != null) {
            mKProgressHUD.dismiss();
        }
    }
}
