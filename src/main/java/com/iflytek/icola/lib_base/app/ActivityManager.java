/*
 * Keeps the app's live activities in creation order through the lifecycle callbacks, so that a
 * screen can close another one by its class.
 */
package com.iflytek.icola.lib_base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The list fills only while this object is registered as the application's lifecycle callbacks;
 * only the created and destroyed events change it.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Activities in creation order; each stays here from onActivityCreated until
     * onActivityDestroyed removes it, so a finishing activity is still listed until then.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    /**
     * 关闭指定类的所有页面
     */
    public void finishSpecifiedActivity(Class<? extends Activity> clazz) {
        // Loops over a copy so that any change to mActivities during the loop cannot break the
        // iteration. The class match is exact, so subclasses are not closed, and activities
        // already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
