package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

/**
 * The base of the screens that hold fragments; see {@link BaseActivity}.
 */
public class BaseFragmentActivity extends FragmentActivity implements MessageHandler {

    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        AppController.getInstance().getFrameworkManager().onActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().getFrameworkManager().onActivityResumed(this);
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hideLoading();
        }
        AppController.getInstance().getFrameworkManager().onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }
}
