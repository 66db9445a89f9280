package com.iflytek.elpmobile.framework.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;

/**
 * The process-wide holder of the running Application, set once by the Application itself, and of
 * the framework's shared parts: the activity and message manager and the HTTP client.
 */
public class AppController {

    private static final AppController INSTANCE = new AppController();

    private Application application;
    private Context context;
    private boolean coreEnabled = true;
    private FrameworkManager frameworkManager;
    private HttpClient httpClient;

    private AppController() {
    }

    public static AppController getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context != null ? context : application;
    }

    /** The activity in front, or the application when none is. */
    public Context getCurrentContext() {
        Activity activity = getFrameworkManager().getCurrentActivity();
        return activity != null ? activity : getContext();
    }

    public synchronized FrameworkManager getFrameworkManager() {
        if (frameworkManager == null) {
            frameworkManager = new FrameworkManager();
        }
        return frameworkManager;
    }

    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    public void setCoreEnabled(boolean enabled) {
        coreEnabled = enabled;
    }


    /** Closes every screen and ends the process. */
    public void exit() {
        getFrameworkManager().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
