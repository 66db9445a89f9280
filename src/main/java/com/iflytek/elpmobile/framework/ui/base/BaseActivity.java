package com.iflytek.elpmobile.framework.ui.base;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.analytics.PageStatistics;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The base of the app's screens: registers itself with the FrameworkManager while it lives, so
 * that framework messages reach {@link #onMessage(Message)}, and holds the screen's loading dialog.
 */
public class BaseActivity extends FragmentActivity implements MessageHandler {

    protected LoadingDialog mLoadingDialog;
    /** Whether the screen fades out when it finishes. */
    protected boolean mNeedFinishFinishAnim = true;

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
        if (this instanceof PageStatistics) {
            MobclickAgent.onPageStart(((PageStatistics) this).getPageName());
        }
    }

    @Override
    protected void onPause() {
        if (this instanceof PageStatistics) {
            MobclickAgent.onPageEnd(((PageStatistics) this).getPageName());
        }
        super.onPause();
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
    public void finish() {
        super.finish();
        if (mNeedFinishFinishAnim) {
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    /** A framework message for this screen; true when it was used. */
    @Override
    public boolean onMessage(Message message) {
        return false;
    }
}
