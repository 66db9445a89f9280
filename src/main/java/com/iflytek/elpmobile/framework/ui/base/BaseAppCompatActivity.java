/*
 * Registers the screen with the framework manager from creation to destruction and hands each
 * life-cycle step to an abstract hook. The overrides are final, so subclasses can work only
 * through the hooks. Unlike BaseActivity, it keeps no loading dialog and records no page
 * statistics.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.message.MessageHandler;

/**
 * The base of the AppCompat screens: the life cycle handed to onCreateActivity, onResumeActivity,
 * onPauseActivity and onDestroyActivity; messages as in {@link BaseActivity}.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements MessageHandler {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.getInstance().getFrameworkManager().onActivityCreated(this);
        // The hook runs only after super.onCreate and the registration have both finished.
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        AppController.getInstance().getFrameworkManager().onActivityResumed(this);
        onResumeActivity();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Unlike the other hooks, onPauseActivity runs after super.onPause rather than before it.
        onPauseActivity();
    }

    @Override
    protected final void onDestroy() {
        // The hook runs before the screen leaves the framework manager and before super.onDestroy,
        // so it can still use both.
        onDestroyActivity();
        AppController.getInstance().getFrameworkManager().onActivityDestroyed(this);
        super.onDestroy();
    }

    public abstract void onCreateActivity(Bundle savedInstanceState);

    public abstract void onResumeActivity();

    public abstract void onPauseActivity();

    public abstract void onDestroyActivity();

    /** A message from one of the screen's fragments. */
    public abstract void onFragmentMessage(int messageId, Object... params);

    @Override
    public boolean onMessage(Message message) {
        return false;
    }
}
