/*
 * Keeps the pocket module's shared state in one eagerly built instance: the Application passed to
 * init, a NetworkManager built from it and a weak reference to the latest created or resumed
 * activity. init has to run first. Until then getApplication and getNetworkManager return null,
 * and getDbManager hands DBManager a null application. The message dispatcher, database manager
 * and token come from their own singletons on each call. The directory getters create their
 * folders when asked.
 */
package com.iflytek.elpmobile.pocket.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 口袋课堂模块上下文：保存插件创建时的Application，并持有本模块的网络、消息和数据库管理器。
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    private NetworkManager networkManager;
    /**
     * Held weakly so that a finished activity can still be garbage-collected.
     */
    private WeakReference<Activity> currentActivity;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * 由PocketPlugin在插件创建时调用；同时记录前台Activity，供对话框和提示使用。
     */
    public void init(Application app) {
        // A repeat call with the same Application does nothing, so callbacks are registered once
        // per app. A different Application rebuilds the network manager and registers another set
        // of callbacks.
        if (application == app) {
            return;
        }
        application = app;
        networkManager = new NetworkManager(app);
        MessageDispatcher.getInstance().attach(app);
        // Only activities created or resumed after init are tracked.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume also updates the reference, so after going back to an earlier screen the
                // foreground activity is the current one again.
                currentActivity = new WeakReference<>(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the reference. Destroying any other activity
                // leaves it in place.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    public MessageDispatcher getMessageDispatcher() {
        return MessageDispatcher.getInstance();
    }

    public DBManager getDbManager() {
        return DBManager.getInstance(application);
    }

    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    /** 试卷等下载文件的目录，以"/"结尾 */
    public String getDownloadDir() {
        return ensureDir(AppInfo.APP_PATH + "/pocket/download/");
    }

    /** 拍照、晒图的临时目录，以"/"结尾 */
    public String getPhotoDir() {
        return ensureDir(AppInfo.APP_PATH + "/pocket/photo/");
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, and the path is returned either way.
            dir.mkdirs();
        }
        return path;
    }
}
