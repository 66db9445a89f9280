/*
 * Like BaseActivity, it registers with the framework manager, records page start and end for
 * PageStatistics screens and keeps a loading dialog. It adds an empty hook for each life-cycle
 * step. The overrides are not final, so a subclass that overrides one must call super to keep the
 * registration and the statistics.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.iflytek.elpmobile.framework.analytics.PageStatistics;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The base of the screens that hold fragments: the life cycle handed to onCreateActivity,
 * onResumeActivity, onPauseActivity and onDestroyActivity; messages as in {@link BaseActivity}.
 */
public class BaseFragmentActivity extends FragmentActivity implements MessageHandler {

    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        AppController.getInstance().getFrameworkManager().onActivityCreated(this);
        // The dialog is made and the screen registered before the hook runs, so onCreateActivity
        // may use mLoadingDialog.
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().getFrameworkManager().onActivityResumed(this);
        if (this instanceof PageStatistics) {
            MobclickAgent.onPageStart(((PageStatistics) this).getPageName());
        }
        onResumeActivity();
    }

    @Override
    protected void onPause() {
        // Runs before the page end is recorded and before super.onPause, the reverse of the order
        // in onResume.
        onPauseActivity();
        if (this instanceof PageStatistics) {
            MobclickAgent.onPageEnd(((PageStatistics) this).getPageName());
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs while the loading dialog and the registration are still in place.
        onDestroyActivity();
        if (mLoadingDialog != null) {
            mLoadingDialog.hideLoading();
        }
        AppController.getInstance().getFrameworkManager().onActivityDestroyed(this);
        super.onDestroy();
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    public void onResumeActivity() {
    }

    public void onPauseActivity() {
    }

    public void onDestroyActivity() {
    }

    /** A message from one of the screen's fragments. */
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }
}
