package com.iflytek.elpmobile.framework.core;

import android.app.Application;
import android.content.Context;

/**
 * The process-wide holder of the running Application, set once by the Application itself.
 */
public class AppController {

    private static final AppController INSTANCE = new AppController();

    private Application application;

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

    public Context getContext() {
        return application;
    }
}
