package com.iflytek.elpmobile.framework.utils;

import android.app.Application;

/**
 * Holds the Application for the code of a module that has no other way to reach it.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Application application;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
