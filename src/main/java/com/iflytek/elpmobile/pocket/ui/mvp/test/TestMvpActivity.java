/*
 * Test screen that uses the MVP contract through the MvpActivity base class. The base class
 * supplies getPresenter and mLoadingDialog and takes its presenter from createPresenter. The data
 * button asks the presenter for data, which then drives showLoading, showData or showError and
 * hideLoading, and a second button opens TestMvp2Activity.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class TestMvpActivity extends MvpActivity
        implements TestMvpContract.TestMvpView {

    private TextView dataView;

    /**
     * Returns a new presenter on each call without storing it, so the base class must keep the
     * instance it receives.
     */
    @NonNull
    @Override
    public TestMvpContract.TestMvpPresenter createPresenter() {
        return createPresenterImpl();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TestMvpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_test_mvp_layout);
        dataView = (TextView) findViewById(PocketResources.Id.txt_show_data);
        // getPresenter returns the base type, so it is cast to TestMvpPresenter to reach
        // requestData2. The request name is always "112212".
        findViewById(PocketResources.Id.txt_get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestMvpContract.TestMvpPresenter) getPresenter()).requestData2(TestMvpActivity.this, "112212");
            }
        });

        // Opens the hand-woven twin screen, which uses the same layout but hides this button.
        findViewById(PocketResources.Id.txt_go_to_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestMvp2Activity.launch(TestMvpActivity.this);
            }
        });

    }

    @NonNull
    public TestMvpContract.TestMvpPresenter createPresenterImpl() {
        return new TestMvpPresenterImpl();
    }

    @Override
    public void showLoading() {
        // mLoadingDialog is inherited from MvpActivity, which must have created it before this
        // presenter callback arrives.
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.showLoading("数据获取中...");

    }

    @Override
    public void showData(String data) {
        dataView.setText(data);
        dataView.setTextColor(getResources().getColor(PocketResources.Color.subject_color));
    }

    @Override
    public void showError(int code, String error) {
        dataView.setText(error);
        dataView.setTextColor(Color.RED);
        ToastUtils.showToast(getBaseContext(), error);
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.hideLoading();
    }

    /**
     * This and the following lifecycle overrides only delegate to super and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
